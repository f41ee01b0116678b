/*
 * Converts a long to lowercase hex and prepends zeros until the text reaches width; longer text is
 * returned unchanged.
 */
package dt100;

/**
 * Left padding with zeros for Hex Numbers.
 *
 */
public class HexString {
    public static String leftFill(long x, int width){
        String istr = Long.toHexString(x);
        String fill = "";
        int ifill;
        
        for (ifill = width - istr.length(); ifill > 0; --ifill){
             fill += "0";
        }
                
        return fill+istr;
    }

    
}
