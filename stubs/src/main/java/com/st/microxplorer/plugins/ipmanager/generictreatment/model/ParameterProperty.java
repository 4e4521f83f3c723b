package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;
import com.l2fprod.common.beans.editor.StringPropertyEditor;
import com.l2fprod.common.propertysheet.DefaultProperty;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyEditor;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Stand-in for MicroXplorer: the sheet row of one Parameter; its value is the name shown for the current value.
 */
public class ParameterProperty extends DefaultProperty {

	protected Parameter correspondingParameter;
	private boolean changed = false;

	public ParameterProperty(Parameter correspondingParameter) {
		this.correspondingParameter = correspondingParameter;
		setName(correspondingParameter.getName());
		setDisplayName(correspondingParameter.getComment().isEmpty() ? correspondingParameter.getName() : correspondingParameter.getComment());
		setType(String.class);
		setEditable(!"array".equals(correspondingParameter.getType()));
		initializeValue(correspondingParameter.getShownValue());
		updateShortDescription();
	}

	public Parameter getCorrespondingParameter() {
		return correspondingParameter;
	}

	/**
	 * Writes the value (a shown name or a raw value) into the Parameter, keeping the value it replaces
	 * as the previous one, then fires the property change.
	 */
	@Override
	public void setValue(Object value) {
		correspondingParameter.setPreviousValue(correspondingParameter.getCurrentValue());
		correspondingParameter.setCurrentValue(correspondingParameter.toRawValue(String.valueOf(value)));
		super.setValue(correspondingParameter.getShownValue());
	}

	public void updateShortDescription() {
		String minString = correspondingParameter.getMinString();
		setShortDescription(correspondingParameter.getName()
				+ (minString == null ? "" : " must be between " + minString + " and " + correspondingParameter.getMaxString()));
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * @return a renderer showing a non valid value in red with its comment, a changed one in blue
	 */
	public TableCellRenderer getTableCellRenderer() {
		return new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if (!correspondingParameter.isValid()) {
					setForeground(Color.RED);
					setText(value + "   " + correspondingParameter.getCurrentNonValidValueComment());
				} else {
					setForeground(changed ? Color.BLUE : table.getForeground());
				}
				setToolTipText(getShortDescription());
				return this;
			}
		};
	}

	/**
	 * @return a combo of the shown names for a list, a text field otherwise
	 */
	public PropertyEditor getPropertyEditor() {
		if (correspondingParameter.getShownValues().isEmpty()) {
			return new StringPropertyEditor();
		}
		ComboBoxPropertyEditor editor = new ComboBoxPropertyEditor();
		editor.setAvailableValues(correspondingParameter.getShownValues().values().toArray());
		return editor;
	}
}
