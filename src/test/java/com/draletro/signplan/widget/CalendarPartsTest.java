/*
 * Checks the calendar's decoration parts under Robolectric. SignDecorator chooses which
 * CalendarDay to decorate and which spans and selection drawable decorate puts on a DayViewFacade,
 * DotSpan draws the bottom point, and the default formatters turn days and weekdays into text.
 * Every test builds its own objects from the application context, so no state passes between
 * tests.
 */
package com.draletro.signplan.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import com.draletro.signplan.R;
import com.draletro.signplan.widget.calendarview.CalendarDay;
import com.draletro.signplan.widget.calendarview.DayViewFacade;
import com.draletro.signplan.widget.calendarview.format.DayFormatter;
import com.draletro.signplan.widget.calendarview.format.WeekDayFormatter;
import com.draletro.signplan.widget.decorator.DotSpan;
import com.draletro.signplan.widget.decorator.SignDecorator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarPartsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theDecoratorChoosesListedDaysByEqualityOrEveryDay() {
        SignDecorator decorator = new SignDecorator(context);
        // A decorator with no days set decorates nothing, not even today.
        assertFalse(decorator.shouldDecorate(CalendarDay.today()));
        ArrayList<CalendarDay> days = new ArrayList<>();
        days.add(new CalendarDay(2024, 1, 29));
        decorator.setCalendarDays(days);
        // A newly built day with the same three numbers matches, so the list is searched by
        // equality rather than by identity; changing only the month fails.
        assertTrue(decorator.shouldDecorate(new CalendarDay(2024, 1, 29)));
        assertFalse(decorator.shouldDecorate(new CalendarDay(2024, 2, 29)));
        decorator.setDecorateAll(true);
        // With decorate-all on, the list is ignored and a day far outside it matches.
        assertTrue(decorator.shouldDecorate(new CalendarDay(2030, 0, 1)));
    }

    @Test
    public void decorateAddsTheSpansItsSettingsAskFor() {
        SignDecorator decorator = new SignDecorator(context);
        DayViewFacade plain = new DayViewFacade();
        // With no settings at all, decorate still adds one span, a TextAppearanceSpan.
        decorator.decorate(plain);
        assertEquals(1, plain.getSpans().size());
        assertTrue(plain.getSpans().get(0) instanceof TextAppearanceSpan);

        ColorDrawable background = new ColorDrawable(Color.GREEN);
        decorator.setBackgroundDrawable(background);
        // The point and text colours are passed as resource ids; the span read below holds the
        // resolved Color.WHITE.
        decorator.setBottomPointColor(R.color.main, SignDecorator.PointSize.SMALL);
        decorator.setBold(true);
        decorator.setTextColor(R.color.white);
        decorator.setTextSize(SignDecorator.TextSize.BIG);
        DayViewFacade full = new DayViewFacade();
        decorator.decorate(full);
        // The spans are read by index, so the test fixes their order: dot, bold, colour, then text
        // size.
        List<Object> spans = full.getSpans();
        assertSame(background, full.getSelectionDrawable());
        assertTrue(spans.get(0) instanceof DotSpan);
        assertTrue(spans.get(1) instanceof StyleSpan);
        assertEquals(Color.WHITE, ((ForegroundColorSpan) spans.get(2)).getForegroundColor());
        // TextSize.BIG maps to the calendar_text_big dimension in pixels.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.calendar_text_big),
                ((TextAppearanceSpan) spans.get(3)).getTextSize());
    }

    @Test
    public void theDotTakesItsColourAndGivesThePaintBack() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        new DotSpan(3, Color.RED).drawBackground(new Canvas(bitmap), paint, 0, 20, 0, 10, 20, "1", 0, 1, 0);
        assertEquals(Color.BLUE, paint.getColor());
    }

    @Test
    public void theDefaultFormattersGiveTheDayAndTheShortWeekday() {
        assertEquals("29", DayFormatter.DEFAULT.format(new CalendarDay(2024, 1, 29)));
        // "Mon" assumes an English default locale, because the short weekday name depends on it.
        assertEquals("Mon", WeekDayFormatter.DEFAULT.format(Calendar.MONDAY).toString());
    }
}
