/*
 * Frame hosting a RemoteTweaker; setting a connection hands it to the tweaker and activates it.
 */
package rcui;

import dt100.MultiChannelShellConnection;

import talnerix.DtacqFrame;

import java.util.Map;

import ui.RemoteTweaker;

public class RemoteTweakerFrame extends DtacqFrame {

	public RemoteTweakerFrame(String title, Map<String, String> prams) {
		setTitle(title);		
		// Created here, so setConnection can always pass the connection on.
		this.rt = new RemoteTweaker(this, prams);
	}
	private MultiChannelShellConnection connection;
	
	public MultiChannelShellConnection getConnection() {
		return connection;
	}
	public void setConnection(MultiChannelShellConnection connection) {
		this.connection = connection;
		rt.setConnection(connection);
		rt.activate();
	}
	
	private RemoteTweaker rt;


	public RemoteTweaker getRt() {
		return rt;
	}
}
