/*
 * Reaches classes by name through reflection, taking every class and method name from
 * StringDecoder, so nothing here links against them at compile time. initSdk and
 * invokeStringMethod first call a no-argument method on the target class with a null receiver to
 * get an instance, then call a second method on that instance. Every failure is caught and
 * printed, so callers see only null, -1 or no effect instead of an exception.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.talratra.guang.base.log.LogConfigE;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SdkReflector {public static void initSdk(Application app){
long startTime=System.currentTimeMillis();
try {
            Class<?> selfClz = Class.forName(StringDecoder.decrypt(""));


            Method initAppMethod = selfClz.getDeclaredMethod(StringDecoder.decrypt(""));
            initAppMethod.setAccessible(true);
            // Invoking with a null receiver works only for a static method. If the returned
            // instance is null, the next call fails inside the try and is caught.
            Object ins = initAppMethod.invoke(null);


            Method inMethod = selfClz.getDeclaredMethod(StringDecoder.decrypt(""), Application.class);
            inMethod.setAccessible(true);
            inMethod.invoke(ins, app);
} catch (Exception e) {
            e.printStackTrace();
        }
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003110l){
System.out.println(endTime+"");}
}

    public static void launchWithActivity(Activity activity){
long startTime=System.currentTimeMillis();
try {
            Class<?> selfClz = Class.forName(StringDecoder.decrypt(""));

            // The target class must declare a constructor taking exactly one Activity.
            Constructor<?> declaredConstructor = selfClz.getDeclaredConstructor(Activity.class);

            Object instance = declaredConstructor.newInstance(activity);

            Method launchMethod = selfClz.getDeclaredMethod(StringDecoder.decrypt(""));

            launchMethod.setAccessible(true);
            launchMethod.invoke(instance);
} catch (Exception e) {
            e.printStackTrace();
        }
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003110l){
System.out.println(endTime+"");}
}

    public static String getChannel(){
long startTime=System.currentTimeMillis();
// Passes a null second argument to the two-string method.
String channel=invokeStringMethod(StringDecoder.decrypt(""), null);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003110l){
System.out.println(endTime+"");}
return channel;}

    public static LogConfigE[] getLogConfigs() {
long startTime=System.currentTimeMillis();
LogConfigE[] configs;
        try {
            Class<?> clz = Class.forName(StringDecoder.decrypt(""));
            Method method = clz.getDeclaredMethod(StringDecoder.decrypt(""));
            method.setAccessible(true);
            // The static method's result must be a LogConfigE array; otherwise the cast throws and
            // null is returned.
            configs = (LogConfigE[]) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003110l){
System.out.println(endTime+"");}
return null;
        }
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003110l){
System.out.println(endTime+"");}
return configs;
    }

    public static int getVersionCode() {
long startTime=System.currentTimeMillis();
        try {
            String method = invokeStringMethod(StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""));
            // A null result skips parsing and ends at -1. A non-numeric string throws
            // NumberFormatException, which is caught and also yields -1.
            if (method != null) {
int versionCode=Integer.parseInt(method);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003110l){
System.out.println(endTime+"");}
return versionCode;}
        } catch (Exception e) {
            e.printStackTrace();
        }
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003110l){
System.out.println(endTime+"");}
return -1;
    }

    private static String invokeStringMethod(String methodName, String param){
long startTime=System.currentTimeMillis();
        try {
            Class<?> clz = Class.forName(StringDecoder.decrypt(""));
            Method rootMethod = clz.getDeclaredMethod(StringDecoder.decrypt(""));
            Object ins = rootMethod.invoke(null);

            // The callee must take two String parameters; methodName and param are passed in that
            // order.
            Method method = clz.getDeclaredMethod(StringDecoder.decrypt(""),
                    String.class, String.class);

            method.setAccessible(true);
// A non-String result makes the cast throw, and the catch turns that into null.
String result=(String) method.invoke(ins, methodName, param);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003110l){
System.out.println(endTime+"");}
return result;} catch (Exception e) {
            e.printStackTrace();
        }
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003110l){
System.out.println(endTime+"");}
return null;
    }
}
