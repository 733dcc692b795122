package com.meldetro.precepts.commons;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Helpers to enable, disable and check hardware acceleration on views and windows.
 * <p>
 * {@link #LAYER_TYPE_HARDWARE} renders the {@link android.view.View} into a hardware layer,
 * {@link #LAYER_TYPE_SOFTWARE} renders it into a software layer.
 */
public class HardwareAccCheck {

    /**
     * These match the values of View.LAYER_TYPE_NONE, LAYER_TYPE_SOFTWARE and LAYER_TYPE_HARDWARE,
     * and are passed to setLayerType through reflection.
     */
    public static  final int    LAYER_TYPE_NONE     = 0;
    public static  final int    LAYER_TYPE_SOFTWARE = 1;
    public static  final int    LAYER_TYPE_HARDWARE = 2;//native open gl by gpu


    /**
     * Enable hardware rendering on the given {@link android.view.View}
     *
     * @param view The view to enable hardware rendering on
     */
    public static void enableHardwareAcce(final View view) {

        // Reflection keeps this callable below API 11, where setLayerType does not exist. Any
        // failure is ignored.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try {

	             /*
	              * method public void setLayerType (int layerType, android.graphics.Paint paint)
	              * layerType      One of LAYER_TYPE_NONE, LAYER_TYPE_SOFTWARE or LAYER_TYPE_HARDWARE
	              * paint          The paint used to compose the layer. This argument is optional
	              *                and can be null. It is ignored when the layer type is LAYER_TYPE_NONE.
	              */
                Method setLayerType = View.class.getMethod("setLayerType", int.class, Paint.class);
                // Passing LAYER_TYPE_NONE clears any layer set earlier, such as the software layer
                // applied by disableHardwareAcce.
                setLayerType.invoke(view, LAYER_TYPE_NONE, null);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Disable hardware acceleration on the given {@link android.view.View}
     *
     * @param view The view to disable hardware acceleration on
     */
    public static void disableHardwareAcce(final View view) {
        if (!(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB))
            return;

        try {

	        /*
             * method public boolean isHardwareAccelerated ()
	         *
	         *    Indicates whether this View is attached to an hardware accelerated window or it is a part of one.
	         * Returns
	             * Returns true if the View is attached to an hardware accelerated window, false otherwise.
	         */
            Method isHardwareAccelerated = View.class.getMethod("isHardwareAccelerated");
            // The view is switched to a software layer only when it is currently hardware
            // accelerated.
            boolean isEnableHaAcc = (Boolean) isHardwareAccelerated.invoke(view);
            if(isEnableHaAcc){
                Method setLayerType = View.class.getMethod("setLayerType", int.class, Paint.class);
                setLayerType.invoke(view, LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Acts only on API 11 to 13 (HONEYCOMB up to, but not including, ICE_CREAM_SANDWICH). On every
     * other level it returns without changing anything.
     */
    public static void disableHardwareAcceV3(final View view)
    {
        if (!(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH))
            return;

        try {
            Method isHardwareAccelerated = View.class.getMethod("isHardwareAccelerated");
            boolean isEnableHaAcc = (Boolean) isHardwareAccelerated.invoke(view);
            if(isEnableHaAcc){
                Method setLayerType = View.class.getMethod("setLayerType", int.class, Paint.class);
                setLayerType.invoke(view, LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Sets the window flag only on API 14 and above.
     */
    public static void enableWindowHardwareAcce(final Activity activity){
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {

                /*
                 * Turn on hardware acceleration for this entire window
                 */
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * check if the {@link android.view.View} is attached to a hardware accelerated window.
     *
     * @param view The {@link android.view.View} which hardware acceleration is tested.
     * @return <code>true</code> if hardware acceleration is enabled on the
     * {@link android.view.View}, <code>false</code> otherwise.
     */
    public static boolean isEnableHardwareAcce(View view){
        // Returns false below API 11, when reflection fails, or when the view is not attached to
        // an accelerated window.
        boolean isEnableHaAcc = false;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){

            try{

                Method isHardwareAccelerated = View.class.getMethod("isHardwareAccelerated");
                isEnableHaAcc = (Boolean) isHardwareAccelerated.invoke(view);

            }catch (Exception e){

                isEnableHaAcc = false;
            }

        }

        return isEnableHaAcc;
    }

    /**
     * On API 15, clears the private mHardwareAccelerated flag of the activity's
     * Window$LocalWindowManager via reflection.
     *
     * @param activity The activity whose window manager is changed
     */
    public static void disableHardwareAcceForActivity(Activity activity) {

        // Runs only on API 15, and only when the window manager's class name matches exactly,
        // because it writes a private field. Reflection failures are ignored.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return;
        }
        try {
            WindowManager wm = activity.getWindow().getWindowManager();
            if (wm.getClass().getName().equals("android.view.Window$LocalWindowManager")) {
                Class<?> wmClass = Class.forName("android.view.Window$LocalWindowManager");
                Field mHardwareAccelerated = wmClass.getDeclaredField("mHardwareAccelerated");
                mHardwareAccelerated.setAccessible(true);
                mHardwareAccelerated.setBoolean(wm, false);
            }
        }catch (Exception e) {
        }

    }

}
