/*
 * Reads the leading code_min and code_max integers from one comma-separated line and prints them.
 * The code_max pattern is only tried on the token after a matched code_min, or on the first token
 * when code_min is absent.
 */
package test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeMinExtractor {
	
	private static Pattern codemax_pat = Pattern.compile(".*?code_max=(-*?[0-9]+)");
	private static Pattern codemin_pat = Pattern.compile(".*?code_min=(-*?[0-9]+)");
	public static void main(String[] args) {
		
		String stuff = "\ncode_min=-32768,code_max=32767,-9.99,10.00";
		// Drops the leading newline: without DOTALL, '.' cannot match '\n', so matches() would
		// fail on the first token.
		stuff = stuff.substring(1);
		String[] tokens = stuff.split(",");
		
		
		int it = 0;
		int r_min = 0;
		int r_max = 0;
		// For "code_min=-32768", group 1 is "-32768", so r_min becomes -32768 and it advances to
		// 1.
		Matcher m_min = codemin_pat.matcher(tokens[it]);
		if (m_min.matches()) {
			r_min = Integer.parseInt(m_min.group(1));
			it++;
		}
		
		// tokens[1] is "code_max=32767", giving r_max 32767; an unmatched token leaves the value
		// at 0.
		Matcher m_max = codemax_pat.matcher(tokens[it]);
		if (m_max.matches()) {
			r_max = Integer.parseInt(m_max.group(1));
			it++;
		}
	
		System.out.println("r_min:" + r_min + " r_max:" + r_max);
	}

}
