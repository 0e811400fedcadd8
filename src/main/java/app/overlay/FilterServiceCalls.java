package app.overlay;

import android.os.RemoteException;

import app.core.overlay.IFilterService;

/**
 * Static wrappers around the IFilterService binder. Every call does nothing when the binder is
 * null, and a RemoteException is only logged, so callers never see a failure.
 */
public class FilterServiceCalls {
    /**
     * Sends level as the alpha value with weighting turned on. Null and failure handling are the
     * same as in setFilterAlphaWithMode.
     */
    public static void applyFilterLevel(IFilterService DailyUsageData,int level){
        FilterServiceCalls.setFilterAlphaWithMode(DailyUsageData,level,true);
    }
    public static void setFilterActive(IFilterService dailyBinder,boolean active){
        try{
            if(dailyBinder!=null){
                dailyBinder.setFilterActive(active);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }
    public static void setFilterNightMode(IFilterService DailyUsageData,boolean enable){
        try{
            if(DailyUsageData!=null){
                DailyUsageData.setFilterNightMode(enable);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }
    public static void setFilterEnabled(IFilterService DailyUsageData,boolean enabled){
        try{
            if(DailyUsageData!=null){
                DailyUsageData.setFilterEnabled(enabled);
            }
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }
    public static void setFilterAutoAdjust(IFilterService dailyBinder,boolean autoAdjust){
        try{
            if(dailyBinder!=null){
                dailyBinder.setFilterAutoAdjust(autoAdjust);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }
    public static void setFilterLevel(IFilterService DailyUsageData ,int filterLevel){
        try{
            if(DailyUsageData!=null){
                DailyUsageData.setFilterLevel(filterLevel);
            }
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }
    public static void setFilterAlphaWithMode(IFilterService DailyUsageData,int alpha,boolean useWeighting){
        try{
            if(DailyUsageData!=null){
                DailyUsageData.setFilterAlphaWithMode(alpha,useWeighting);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }
    /**
     * Returns 0 both for a null binder and for a failed remote call, so a 0 here cannot be told
     * apart from a real zero alpha.
     */
    public static float getFilterAlpha(IFilterService DailyUsageData){
        try{
            if(DailyUsageData!=null){
                return  DailyUsageData.getFilterAlpha();
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return 0.0f;
    }
    public static void startFilter(IFilterService DailyUsageData){
        try{
         if(DailyUsageData!=null){
             DailyUsageData.startFilter();
         }   //Start the filter
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }
    public static void resetFilter(IFilterService DailyUsageData){
        try{
          if(DailyUsageData!=null){
              DailyUsageData.resetFilter();
          }
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike the other wrappers, this one also swallows any other exception the call throws.
     */
    public static void setFilterAlpha(IFilterService DailyUsageData,int alpha){
        try{
            if(DailyUsageData!=null){
                DailyUsageData.setFilterAlpha(alpha);
            }
        }catch(RemoteException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
