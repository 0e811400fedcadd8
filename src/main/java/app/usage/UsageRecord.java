/*
 * Mutable holder for one usage row (id, package name, time and day number), with a text form
 * listing all four.
 */
package app.usage;

public class UsageRecord {
    public int recordId = -1;
    public String packageName = null;
    public int usageTime = 0;
    public int usageData = 0;

    @Override
    public String toString(){
        return "ID : " + this.recordId + ",Pname:" +this.packageName+ ",Ptime:" + this.usageTime+
                ",Pdata:"+this.usageData;
    }

}
