/*
 * Holds one sale's settings as public fields: an id, a validity flag, a time zone, start and end
 * dates kept as strings, a duration, repeat settings and a store percentage. Fields can be written
 * directly, through the setters, or all at once through the full constructor, and nothing here
 * reads or checks them.
 */
package bubble.shooter.ot.outsource;

public class SalesCMSConfiguration {

    public String sale_id;
    public boolean is_valid;
    public String time_zone;
    public String start_date;
    public String end_date;
    public int duration;
    public boolean repeat;
    public int repeat_type;
    public int repeat_counter;
    public int repeat_on;
    public int store_percentage;

    /**
     * Leaves every field at its Java default (null strings, false flags, zero numbers) until a
     * setter or a direct write fills it.
     */
    public SalesCMSConfiguration() {
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setRepeat_counter(int repeat_counter) {
        this.repeat_counter = repeat_counter;
    }

    public void setRepeat_on(int repeat_on) {
        this.repeat_on = repeat_on;
    }

    public void setRepeat_type(int repeat_type) {
        this.repeat_type = repeat_type;
    }

    public void setSale_id(String sale_id) {
        this.sale_id = sale_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStore_percentage(int store_percentage) {
        this.store_percentage = store_percentage;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    /**
     * Copies each argument into the field of the same name with no parsing or range checks, so a
     * null date or a negative percentage is stored as given.
     */
    public SalesCMSConfiguration(final String sale_id, final boolean is_valid, final String time_zone, final String start_date, final String end_date, final int duration, final boolean repeat, final int repeat_type, final int repeat_counter, final int repeat_on, final int store_percentage) {
        this.sale_id = sale_id;
        this.is_valid = is_valid;
        this.time_zone = time_zone;
        this.start_date = start_date;
        this.end_date = end_date;
        this.duration = duration;
        this.repeat = repeat;
        this.repeat_type = repeat_type;
        this.repeat_counter = repeat_counter;
        this.repeat_on = repeat_on;
        this.store_percentage = store_percentage;
    }
}
