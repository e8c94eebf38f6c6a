/*
 * Integer result codes, plus a lookup from the network and unknown codes to a string resource.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.R;

public final class ErrorCode {

	public static final int HTTP_OK = 200;
	
	public static final int RET_OK = 1;
	public static final int RET_ERROR = 0;
	
	public static final int UNKNOWN = -1;

	//网络相关
	public static final int NO_NETWORK =100 ;
	
	public static int getErrorStrResId(int code) {
		// Every other code returns -1, which callers must check before any string lookup.
		int resid = -1;
		
		switch (code) {
		case NO_NETWORK:
		case UNKNOWN:
			resid = R.string.app_name;
			break;
		}
		return resid;
	}
	
}
