/*
 * Declares the command-line options and parses them once in the constructor, so every instance
 * holds a successful result. On a parse error it prints the usage and ends the process with status
 * 1. The accessors read from that stored result.
 */
package rc;

import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.stringparsers.StringStringParser;

import talnerix.XYDimension;

class ArgsParser extends JSAP {
	private final JSAPResult config;
	
	/**
	 * An option whose value is kept as the raw argument string.
	 */
	class FlaggedOptionString extends FlaggedOption {		
		public FlaggedOptionString(String name) {
			super(name);
			setStringParser(new StringStringParser());
		}
	}
	
	class DefaultFlaggedOptionString extends FlaggedOptionString {
		public DefaultFlaggedOptionString(String name, String _default) {
			super(name);
			setStringParser(new StringStringParser());
			setDefault(_default);
		}		
	}
	
	public ArgsParser(final String[] args) throws Exception {
		registerParameter(
				new Switch("nologo").setShortFlag('n').setLongFlag("nologo")
		);
		// Can be given several times; read all values with getStringArray("bsh").
		registerParameter(
				new FlaggedOptionString("bsh").setShortFlag('b').setLongFlag("bsh")
					.setAllowMultipleDeclarations(true)
		);
		// Falls back to state/dt100.state when not given.
		registerParameter(
				new DefaultFlaggedOptionString("state", "state/dt100.state").setShortFlag('s').setLongFlag("state")
		);
		registerParameter(
				new FlaggedOptionString("geometry").setLongFlag("geometry")
		);
		registerParameter(
				new FlaggedOptionString("host").setLongFlag("host")
		);
		registerParameter(
				new Switch("go_native").setLongFlag("go_native")
		);
			
		this.config = parse(args);
				
		if (!config.success()){
			System.err.println();
			System.err.println("Usage: CommandLineClient");
			System.err.println(
					"                " + getUsage());
			System.err.println();
			System.exit(1);
		}
	}
	
	/**
	 * Returns null when --geometry is absent, otherwise an XYDimension built from its text.
	 */
	public XYDimension getGeometry(){
		if (config.getString("geometry") != null){
			return new XYDimension(config.getString("geometry"));
		}else{
			return null;
		}
	}
	
	public boolean nologo(){
		return config.getBoolean("nologo");
	}
	public boolean go_native(){
		return config.getBoolean("go_native");
	}
	
	public String getString(String key){
		return config.getString(key);
	}	
	public String[] getStringArray(String key){
		return config.getStringArray(key);
	}
}
