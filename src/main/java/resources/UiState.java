/*
 * Holds one shared set of combo-box models and saves or restores all of them as a fixed sequence
 * of objects. For each model, in the order models() returns, the save writes a Vector of the
 * entries followed by the selected item. The load reads the same pairs back into the existing
 * models, so combo boxes bound to them update without being rebuilt.
 */
package resources;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import ui.SaveableState;

/** Shared UI state: the combo box models of host names, sample counts, clock rates, triggers and clock sources. */
public class UiState {
	/**
	 * Created when the class loads; getSaveable always reads and writes this instance.
	 */
	private static UiState instance = new UiState();

	public ComboBoxModel hostnamesModel = new DefaultComboBoxModel(new String[] {
		"dt001" });
	public ComboBoxModel presamplesModel = new DefaultComboBoxModel(new String[] {
		"0", "1k", "10k", "100k" });
	public ComboBoxModel nsamplesModel = new DefaultComboBoxModel(new String[] {
		"1k", "10k", "100k", "1M" });
	public ComboBoxModel clockratesModel = new DefaultComboBoxModel(new String[] {
		"1000000", "500000", "250000", "100000", "10000", "1000" });
	public ComboBoxModel triggerSelectModel = new DefaultComboBoxModel(new String[] {
		"DI3", "DI0", "DI1", "DI2", "DI4", "DI5" });
	public ComboBoxModel extClkSourceModel = new DefaultComboBoxModel(new String[] {
		"DI0", "DI1", "DI2", "DI3", "DI4", "DI5" });

	{
		// Runs after the field initializers; without it the model would keep its first entry,
		// "1k", selected.
		nsamplesModel.setSelectedItem("10k");
	}

	public static UiState getInstance() {
		return instance;
	}

	private ComboBoxModel[] models() {
		// This order is the saved-stream layout: reordering or adding a model makes earlier saves
		// load into the wrong models.
		return new ComboBoxModel[] { hostnamesModel, presamplesModel, nsamplesModel,
			clockratesModel, triggerSelectModel, extClkSourceModel };
	}

	/** per model: its entries as a Vector, then the selected item */
	private static Object[] contents(ComboBoxModel model) {
		Vector<Object> items = new Vector<Object>();
		for (int i = 0; i < model.getSize(); ++i) {
			items.add(model.getElementAt(i));
		}
		return new Object[] { items, model.getSelectedItem() };
	}

	/** refills the model in place: the combo boxes keep their model */
	private static void setContents(ComboBoxModel model, Object items, Object selected) {
		// Every model is built as a DefaultComboBoxModel above, so the cast holds unless a field
		// is replaced with another model type.
		DefaultComboBoxModel dm = (DefaultComboBoxModel) model;
		dm.removeAllElements();
		for (Object item : (Vector<?>) items) {
			dm.addElement(item);
		}
		// Set after the entries are added, since removeAllElements clears the selection.
		dm.setSelectedItem(selected);
	}

	public static SaveableState getSaveable() {
		return new SaveableState() {
			public void loadState(ObjectInputStream in) throws IOException, ClassNotFoundException {
				for (ComboBoxModel m : instance.models()) {
					setContents(m, in.readObject(), in.readObject());
				}
			}

			public void loadState(XMLDecoder decoder) {
				for (ComboBoxModel m : instance.models()) {
					setContents(m, decoder.readObject(), decoder.readObject());
				}
			}

			public void saveState(ObjectOutputStream out) throws IOException {
				for (ComboBoxModel m : instance.models()) {
					for (Object o : contents(m)) {
						out.writeObject(o);
					}
				}
			}

			public void saveState(XMLEncoder encoder) {
				for (ComboBoxModel m : instance.models()) {
					for (Object o : contents(m)) {
						encoder.writeObject(o);
					}
				}
			}
		};
	}
}
