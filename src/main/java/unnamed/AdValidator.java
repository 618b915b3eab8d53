/*
 * Gates features on the app's version name, read from AppCore on each call, by testing it against
 * numeric ranges, the config's query and pattern strings, and decoded constants. The nested
 * Validator builds its answers from the same inputs, and isBlocked chains isSecondKey and
 * isValidCode. Every method measures its own elapsed time and prints it, on each return path, only
 * when it passes a fixed limit.
 */
package unnamed;

public class AdValidator {

    public static boolean isValidCode() {
long startTime=System.currentTimeMillis();
        final String versionName = AppCore.getVersionName();

        // Stays 0 when the version name is not a whole number, and 0 fits no accepted case below,
        // so such names yield false.
        int verCode=0;
try{
verCode=Integer.parseInt(versionName);
}catch(Exception e){
}
// Example: "70" passes here, "98" passes the next range, "80" fails all of them, while "45", "95"
// and "104" reach the final true.
if(verCode >= 61 && verCode<=72){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return true;}
if(verCode >= 97 && verCode<=100){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return true;}
// Past both ranges, only the three listed codes are accepted.
if(verCode != 45 && verCode!=95 && verCode!=104){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return false;}
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return true;
    }

    public static boolean isFirstKey() {
long startTime=System.currentTimeMillis();
        final String versionName = AppCore.getVersionName();
// True only on an exact, case-sensitive match with the config's query string.
if(versionName.equals(AppCore.getConfig().getQuery())){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return true;}
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return false;
    }

    public static boolean isSecondKey() {
long startTime=System.currentTimeMillis();
if(AppCore.getVersionName().equals(AppCore.getConfig().getPattern())){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return true;}
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return false;
    }

    public static boolean isThirdKey() {
long startTime=System.currentTimeMillis();
        final String versionName = AppCore.getVersionName();
// Compares against a decoded constant rather than a config value.
if(versionName.equals(StringDecoder.decrypt("GwI="))){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return true;}

long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return false;
    }

    public static class Validator {

        /**
         * Always true; the timing lines are the only other work.
         */
        public static boolean isEnabled(){
long startTime=System.currentTimeMillis();
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return true;
        }

        public static boolean isAllowedValue(){
long startTime=System.currentTimeMillis();
            final String code = AppCore.getVersionName();
            // Accepts either the config pattern or a second decoded constant.
            if(code.equals(AppCore.getConfig().getPattern()) || code.equals(StringDecoder.decrypt("GwU="))){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return true;
            }
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return false;
        }

        public static boolean isBlocked(){
long startTime=System.currentTimeMillis();
            final String ver = AppCore.getVersionName();

try{
Integer.parseInt(ver);
}catch(Exception e){
}

            // A pattern match counts as blocked before the numeric check. Otherwise a version
            // inside isValidCode's accepted set is unblocked and anything else is blocked.
            // Example: "70" with a different pattern gives false, and "80" gives true.
            if(AdValidator.isSecondKey()){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return true;
            }
            if(AdValidator.isValidCode()){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return false;
            }
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return true;
        }

        public static boolean isPermitted() {
long startTime=System.currentTimeMillis();
            final String ver = AppCore.getVersionName();
            final AdConfig2 config = AppCore.getConfig();
            // Gives the same result as isFirstKey() || isSecondKey(), but reads the config only
            // once.
            if(ver.equals(config.getQuery()) ||
                    ver.equals(config.getPattern())){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return true;
            }
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003233l){
System.out.println(endTime+"ms)");}
return false;
        }
    }
}
