package resources;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import ui.SaveableState;

/** Shared UI state: the combo box models of host names, sample counts, clock rates, triggers and clock sources. */
public class UiState {
	private static UiState instance = new UiState();

	public ComboBoxModel hostnamesModel = new DefaultComboBoxModel();
	public ComboBoxModel presamplesModel = new DefaultComboBoxModel();
	public ComboBoxModel nsamplesModel = new DefaultComboBoxModel();
	public ComboBoxModel clockratesModel = new DefaultComboBoxModel();
	public ComboBoxModel triggerSelectModel = new DefaultComboBoxModel();
	public ComboBoxModel extClkSourceModel = new DefaultComboBoxModel();

	public static UiState getInstance() {
		return instance;
	}

	public static SaveableState getSaveable() {
		return null;
	}
}
