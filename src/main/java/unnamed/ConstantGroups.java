/*
 * Groups label strings in nested interfaces; each field is implicitly public, static and final,
 * decoded once when its interface initializes.
 */
package unnamed;

public interface ConstantGroups {
    
    interface ConstantsGroupOne {
        String label = StringDecoder.decrypt("");
        
        interface ConstantsGroupOneInner {
            String label = StringDecoder.decrypt("");
        }
    }
    
    interface ConstantsGroupTwo {
        String label = StringDecoder.decrypt("");
        
        interface ConstantsGroupTwoInner {
            String label = StringDecoder.decrypt("");
        }
    }
    
}
