package com.draletro.signplan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.draletro.signplan.AppTest;

import org.junit.Test;

public class ApiCallsTest extends AppTest {

    @Test
    public void aWrongTokenIsRefusedAsExpired() {
        Object[] reply = call(new ApiSync());
        assertNull(reply[0]);
        assertEquals("用户登录Token过期", reply[1]);
    }
}
