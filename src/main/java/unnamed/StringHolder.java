/*
 * Wraps one nullable string with value-based equals, hashCode and toString in the canEqual style.
 * Two holders match only when both accept each other and their texts are equal or both null.
 */
package unnamed;

public class StringHolder{private String text;
@Override public boolean equals(Object o){
long startTime=System.currentTimeMillis();
if(o==this){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550004154l){
System.out.println(endTime+"");}
return true;}
if(!(o instanceof StringHolder)){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550004154l){
System.out.println(endTime+"");}
return false;}
StringHolder other=(StringHolder)o;
// Asking the other object's canEqual lets a subclass that narrows canEqual refuse equality in both
// directions.
if(!other.canEqual(this)){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550004154l){
System.out.println(endTime+"");}
return false;}
String this$text=this.getText();
String other$text=other.getText();
// Null-safe: two null texts are equal, while null against non-null is not.
if(this$text==null?other$text!=null:!this$text.equals(other$text)){
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550004154l){
System.out.println(endTime+"");}
return false;}
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550004154l){
System.out.println(endTime+"");}
return true;}
@Override public int hashCode(){
long startTime=System.currentTimeMillis();final int PRIME=59;
String $text=this.getText();
// Example: a null text gives 59 + 43 = 102. Otherwise the result is 59 plus the string's hash,
// which may overflow and wrap like any int sum.
int result=PRIME+($text==null?43:$text.hashCode());
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550004154l){
System.out.println(endTime+"");}
return result;}
@Override
public String toString(){
long startTime=System.currentTimeMillis();
// The text sits between two decoded strings; a null text appears as "null".
String s=StringDecoder.decrypt("")+this.getText()+StringDecoder.decrypt("");
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550004154l){
System.out.println(endTime+"");}
return s;}
public boolean canEqual(Object other){
long startTime=System.currentTimeMillis();
boolean isInstance=other instanceof StringHolder;
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550004154l){
System.out.println(endTime+"");}
return isInstance;}
public void setText(String text){
long startTime=System.currentTimeMillis();
this.text=text;
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550004154l){
System.out.println(endTime+"");}
}
public String getText(){
long startTime=System.currentTimeMillis();
String string=text;
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550004154l){
System.out.println(endTime+"");}
return string;}
}
