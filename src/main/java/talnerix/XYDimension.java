/*
 * Builds a Dimension from text such as "640x480".
 */
package talnerix;

import java.awt.Dimension;

public class XYDimension extends Dimension {

	public XYDimension(String wXh) {
		super(parse(wXh));
	}

	private static Dimension parse(String wXh) {
		String[] wh = wXh.split("x");
		// Text that does not split into two parts gives 100 by 100; parts that are not numbers
		// throw NumberFormatException.
		if (wh.length == 2){
			return new Dimension( Integer.parseInt(wh[0]),  Integer.parseInt(wh[1]));
		}else{
			return new Dimension(100, 100);
		}
	}

}
