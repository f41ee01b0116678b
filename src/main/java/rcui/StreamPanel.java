/*
 * Tabbed panel that gathers the streaming panels: Control, Stats, View, MF Stats and Pulse Per
 * Second. Saving and loading state is handed to the streaming control panel and the plot view
 * panel only, always control first and view second. The binary and XML forms keep that same order,
 * so a load reads back in the order a save wrote.
 */
package rcui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ui.SaveableState;

public class StreamPanel extends JPanel  implements SaveableState {


    public JTabbedPane getStreamTabbedPanel() {
        return streamTabbedPanel;
    }

    public StreamStatsPanel getStreamStatsPanel() {
        return streamStatsPanel;
    }

    public MultiframeStatsPanel getMultiframeStatsPanel() {
        return multiframeStatsPanel;
    }

    public JPanel getPulsePerSecondDisplayPanel() {
        return pulsePerSecondDisplayPanel;
    }

    public StreamingControlPanel getStreamingControlPanel() {
        return streamingControlPanel;
    }

    public StreamPlotViewPanel getStreamPlotViewPanel() {
        return streamPlotViewPanel;
    }
    /**
     * Field initialisers run before the constructor body, so every tab panel exists when
     * initStreamPanel adds them.
     */
    JTabbedPane streamTabbedPanel = new JTabbedPane();
    StreamStatsPanel streamStatsPanel = new StreamStatsPanel();
    MultiframeStatsPanel multiframeStatsPanel = MultiframeStatsPanel.createMultiframeStatsPanel();

    /**
     * Shared instance; Swing lets a component have only one parent, so adding it here takes it out
     * of any container that held it before.
     */
    JPanel pulsePerSecondDisplayPanel = PulsePerSecondDisplayPanel.getInstance();

    public StreamingControlPanel streamingControlPanel = StreamingControlPanel.createStreamingControlPanel();

    StreamPlotViewPanel streamPlotViewPanel = StreamPlotViewPanel.createStreamPlotViewPanel();  //TODO getinstance


    private void initStreamPanel() {
        setToolTipText("Data Streaming in CONTINUOUS mode");
        setRequestFocusEnabled(false);
        setLayout(new BorderLayout());
        // The panel starts disabled and hidden until a caller enables and shows it.
        setEnabled(false);
        setVisible(false);
        add(streamTabbedPanel, BorderLayout.CENTER);
        streamTabbedPanel.setFont(new java.awt.Font("Dialog", Font.ITALIC, 12));

        streamTabbedPanel.addTab("Control", streamingControlPanel);
        streamTabbedPanel.addTab("Stats", streamStatsPanel);
        // These panels start hidden; JTabbedPane makes the selected tab's component visible when
        // its tab is chosen.
        streamStatsPanel.setVisible(false);
        streamTabbedPanel.addTab("View", streamPlotViewPanel);
        streamPlotViewPanel.setVisible(false);
        streamTabbedPanel.addTab("MF Stats", multiframeStatsPanel);
        streamTabbedPanel.addTab("Pulse Per Second", pulsePerSecondDisplayPanel);
        // Both calls select the Control tab, since it was the first tab added and has index 0.
        streamTabbedPanel.setSelectedComponent(streamingControlPanel);
        streamTabbedPanel.setSelectedIndex(0);
    }

    public StreamPanel() {
        initStreamPanel();
    }


    @Override
    public void loadState(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The stream must have been written by saveState in the same control-then-view order, or
        // each panel reads the other's data.
        streamingControlPanel.loadState(in);
        streamPlotViewPanel.loadState(in);
    }

    @Override
    public void loadState(XMLDecoder decoder) {
        streamingControlPanel.loadState(decoder);
        streamPlotViewPanel.loadState(decoder);
    }

    @Override
    public void saveState(ObjectOutputStream out) throws IOException {
        streamingControlPanel.saveState(out);
        streamPlotViewPanel.saveState(out);
    }

    @Override
    public void saveState(XMLEncoder encoder) {
        streamingControlPanel.saveState(encoder);
        streamPlotViewPanel.saveState(encoder);
    }
}
