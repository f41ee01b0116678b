package dds;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import solraria.DtacqClient;
import solraria.ReadWriteStream;
import standin.DeviceStandIn;

/** Issue 3: the knob device takes the DDS tuning words of the client in host mode. */
public class ClockControllerClientTest {

	@Test(timeout = 20000)
	public void knobEchoesEachTuningWord() throws Exception {
		DeviceStandIn device = new DeviceStandIn(0, 0);
		device.start();
		try {
			// opened as ClockControllerClient.connect does; DDSClient.output returns at the EOF line
			ReadWriteStream rws = DtacqClient.connect("localhost:" + device.getPort(), "/dev/rtmdds/ftw1");
			rws.getOutput().println("dt100 open knob /dev/rtmdds/ftw1");
			ClockControllerClient.DDSClient dds = new ClockControllerClient().new DDSClient(rws, 66666666, 4,
					1000000, 100000000, 10000000);
			for (long f = 10000000; f <= 30000000; f += 10000000) {
				dds.setFOut(f);
				assertEquals(dds.getMString(), device.value("/dev/rtmdds/ftw1"));
			}
		} finally {
			device.stop();
		}
	}
}
