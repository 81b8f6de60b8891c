package pellarel.automation.entitymanagement.Model.CalendarDayView;

import com.framgia.library.calendardayview.data.IEvent;

import java.util.Calendar;

/**
 * One named event on the day view, from its start to its end time. The values are fixed when it
 * is constructed.
 */
public class Event implements IEvent {
    private Calendar startTime;
    private Calendar endTime;
    private String name;

    public Event(Calendar startTime, Calendar endTime, String name) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
    }

    @Override
    public Calendar getStartTime() {
        return startTime;
    }

    @Override
    public Calendar getEndTime() {
        return endTime;
    }

    @Override
    public String getName() {
        return name;
    }
}
