/*
 * Holds one day's usage record with four counters, a date, a health level and an empty flag.
 * isHealthy checks the counters against fixed limits.
 */
package protect.eye.bean;

public class AnalyseRecordBean {

    public int darkTime;

    public String date="";

    public int tiredTime;

    public int fq;

    public int useTime;

    /**
     * Starts true, so a record counts as empty until the flag is cleared with setEmpty(false).
     */
    public boolean isEmpty=true;

    public int healthLevel=0;//用户状态值

    public int getDarkTime() {
        return darkTime;
    }

    public String getDate() {
        return date;
    }

    public int getHealthLevel() {
        return healthLevel;
    }

    public int getFq() {
        return fq;
    }

    public boolean getIsEmpty() {
        // If all four counters sum to less than 1, for example all zero, the record is empty
        // whatever the stored flag says. Otherwise the flag decides.
        if(useTime+tiredTime+fq+darkTime<1){
            return true;
        }
        return isEmpty;
    }

    public int getTiredTime() {
        return tiredTime;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setDarkTime(int darkTime) {
        this.darkTime = darkTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public void setFq(int fq) {
        this.fq = fq;
    }

    public void setHealthLevel(int healthLevel) {
        this.healthLevel = healthLevel;
    }

    public void setTiredTime(int tiredTime) {
        this.tiredTime = tiredTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }


    public boolean isHealthy(){

        // All four limits must hold: useTime below 180, tiredTime and darkTime below 30, and fq
        // below 60. A useTime of 200 alone makes the result false.
        if((this.useTime < 3*60)&&
                (this.tiredTime < 30)&&
                (this.darkTime < 30)&&
                (this.fq < 60)){
            return true;
        }else {
            return false;
        }

    }

}
