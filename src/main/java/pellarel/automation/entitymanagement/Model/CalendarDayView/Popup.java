package pellarel.automation.entitymanagement.Model.CalendarDayView;

import com.framgia.library.calendardayview.data.IPopup;

import java.util.Calendar;

/**
 * One incident shown as a popup on the day view. ID is the incident's ID, opened when the popup is
 * clicked, and Counter is its order among the day's popups, which picks the card colour.
 */
public class Popup implements IPopup {
    public long ID;
    public int Counter;

    private Calendar startTime;
    private Calendar endTime;
    private String title;
    private String description;

    public Popup() {
    }

    @Override
    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    @Override
    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
