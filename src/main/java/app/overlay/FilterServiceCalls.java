/*
 * Lets overlay code send level, mode, alpha and start or reset commands to the filter service
 * without handling binder errors itself. No state is kept between calls, so the caller passes the
 * binder it currently holds on every call, and a not-yet-bound service simply turns each call into
 * a no-op.
 */
package app.overlay;

import android.os.RemoteException;

import app.core.overlay.IFilterService;

/**
 * Static wrappers around the IFilterService binder. Every call does nothing when the binder is
 * null, and a RemoteException is only logged, so callers never see a failure.
 */
public class FilterServiceCalls {
    /**
     * Treats the level as an alpha value with weighting switched on, so it reaches the service's
     * setFilterAlphaWithMode and not its setFilterLevel.
     */
    public static void applyFilterLevel(IFilterService service,int level){
        FilterServiceCalls.setFilterAlphaWithMode(service,level,true);
    }
    public static void setFilterActive(IFilterService service,boolean active){
        try{
            if(service!=null){
                service.setFilterActive(active);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }
    public static void setFilterNightMode(IFilterService service,boolean enable){
        try{
            if(service!=null){
                service.setFilterNightMode(enable);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }
    public static void setFilterEnabled(IFilterService service,boolean enabled){
        try{
            if(service!=null){
                service.setFilterEnabled(enabled);
            }
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }
    public static void setFilterAutoAdjust(IFilterService service,boolean autoAdjust){
        try{
            if(service!=null){
                service.setFilterAutoAdjust(autoAdjust);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }
    public static void setFilterLevel(IFilterService service ,int filterLevel){
        try{
            if(service!=null){
                service.setFilterLevel(filterLevel);
            }
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }
    /**
     * Alpha and the weighting flag are forwarded unchanged; no range check happens on this side.
     */
    public static void setFilterAlphaWithMode(IFilterService service,int alpha,boolean useWeighting){
        try{
            if(service!=null){
                service.setFilterAlphaWithMode(alpha,useWeighting);
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }
    /**
     * Returns 0.0f both for a null binder and for a failed remote call, so a zero result cannot
     * tell a missing service from a real zero alpha.
     */
    public static float getFilterAlpha(IFilterService service){
        try{
            if(service!=null){
                return  service.getFilterAlpha();
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return 0.0f;
    }
    public static void startFilter(IFilterService service){
        try{
         if(service!=null){
             service.startFilter();
         }   //Start the filter
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }
    public static void resetFilter(IFilterService service){
        try{
          if(service!=null){
              service.resetFilter();
          }
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike the other wrappers, this one also catches any other Exception, so runtime errors
     * thrown during the call are printed instead of reaching the caller.
     */
    public static void setFilterAlpha(IFilterService service,int alpha){
        try{
            if(service!=null){
                service.setFilterAlpha(alpha);
            }
        }catch(RemoteException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
