/*
 * Adapts the generic IP parameters view to GTZC. Its renderer and editor factories let GTZC
 * properties supply their own cell renderer and editor, and hand every other property to the
 * factories that were replaced. Before the view is populated, a multi-property list is turned into
 * GTZC properties, with values checked through the manager when a memory prefix and suffix are
 * present. Field edits are sent to the manager according to the property's prefix, suffix and
 * choice flags, and the parent's handling runs afterwards.
 */
package com.st.microxplorer.plugins.ip.gtzc.gui;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorFactory;
import com.l2fprod.common.propertysheet.PropertyRendererFactory;
import com.st.microxplorer.plugins.ip.gtzc.model.GtzcParamManager;
import com.st.microxplorer.plugins.ip.gtzc.model.GtzcParameterProperty;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class GtzcParametersView extends IpParametersView {

	static final Logger gtzcParamViewLog = Logger.getLogger(GtzcParametersView.class.getName());
	/**
	 * Constructor GtzcParametersView
	 * @param gtzcParamManager GtzcParamManager
	 */
	public GtzcParametersView(GtzcParamManager gtzcParamManager) {
		super(gtzcParamManager);

		// The original factory is captured before it is replaced, so the new factory can delegate
		// to it; renderers requested by class are always delegated.
		final PropertyRendererFactory originalRendererFactory = getRendererFactory();
		setRendererFactory(new PropertyRendererFactory() {
			/**
			 * override of PropertyRendererFactory.createTableCellRenderer(Class type)
			 * @param cl Class
			 */
			@Override
			public TableCellRenderer createTableCellRenderer(Class cl) {
				return originalRendererFactory.createTableCellRenderer(cl);
			}
			/**
			 * override of PropertyRendererFactory.createTableCellRenderer(Property property)
			 * @param property Property
			 */
			@Override
			public TableCellRenderer createTableCellRenderer(Property property) {
				if (property instanceof GtzcParameterProperty) {
					GtzcParameterProperty paramProperty = (GtzcParameterProperty)property;
					return paramProperty.getTableCellRenderer();
				}
				return originalRendererFactory.createTableCellRenderer(property);
			}
		});
		
		// Same delegation for editors: only GTZC properties provide their own editor.
		final PropertyEditorFactory originalEditorFactory = getEditorFactory();
		setEditorFactory(new PropertyEditorFactory() {
			/**
			 * override of PropertyEditorFactory.createPropertyEditor(Property property)
			 * @param property Property
			 */
			@Override
			public PropertyEditor createPropertyEditor(Property property) {
				if (property instanceof GtzcParameterProperty) {
					GtzcParameterProperty paramProperty = (GtzcParameterProperty)property;
					return paramProperty.getPropertyEditor();
				}
				return originalEditorFactory.createPropertyEditor(property);
			}
		});
		
	}
	/**
	 * override of IpParametersView.clone()
	 */
	@Override
	public GtzcParametersView clone() {
		// Builds a new view on the same manager; no state of this view is carried over.
		return new GtzcParametersView((GtzcParamManager)this.paramManager);
	}

	/**
	 * Replaces the properties by GTZC properties before populating the view.
	 * @param collection List<ParameterProperty>
	 */
	protected void doSpecificStaffOnPropertiesBeforePopulating(List<ParameterProperty> collection) {
		// An empty list or a missing manager leaves the properties unchanged; the parser cache is
		// cleared before any property is rebuilt.
		if( !collection.isEmpty() && paramManager !=null ){
			paramManager.getIp().parser.clearCache();
			List<ParameterProperty> propertyToRemove = new ArrayList<ParameterProperty>();
			List<ParameterProperty> propertyToAdd = new ArrayList<ParameterProperty>();
			// A single property, or a list whose first property is TZSC_Lock, keeps its generic
			// properties; for example, three properties starting with "X" are all replaced, while
			// a list starting with TZSC_Lock is left as it is.
			if (collection.size() != 1) {
				if (!"TZSC_Lock".equals(collection.get(0).getName())) {
					for (ParameterProperty property : collection) {
						propertyToRemove.add(property);
						Parameter param = property.getCorrespondingParameter();
						GtzcParameterProperty gtzcProperty = new GtzcParameterProperty(param);
						String suffix = gtzcProperty.getMemorySuffix();
						// Value checking runs only when both the memory prefix and the suffix are
						// non-empty.
						if (!gtzcProperty.getMemoryPrefix().isEmpty() && !suffix.isEmpty()) {
							((GtzcParamManager)this.paramManager).validValues(param,gtzcProperty,suffix);
						}
						propertyToAdd.add(gtzcProperty);
					}
					// Removals and additions are collected first so no list is changed while
					// collection is being iterated; each old property leaves both the view and
					// properties, and its replacement is appended at the end.
					for (ParameterProperty property : propertyToRemove) {
						removeProperty(property);
						properties.remove(property);
					}
					for (ParameterProperty property : propertyToAdd) {
						properties.add(property);
					}
				}
			}
		}
	}
	
	/**
	 * override of IpParametersView.verifyFieldAction(ParameterProperty paramProperty)
	 * @param paramProperty ParameterProperty
	 */
	@Override
	public void verifyFieldAction(ParameterProperty paramProperty) {
		// The three checks are independent, so one property can trigger several manager actions;
		// MPCBB properties are recorded only when they have a memory suffix.
		if (paramProperty instanceof GtzcParameterProperty) {
			GtzcParameterProperty gtzcParamProperty = (GtzcParameterProperty) paramProperty;
			if (gtzcParamProperty.isMPCBBPrefix()) {
				if (!gtzcParamProperty.getMemorySuffix().isEmpty()) {
					((GtzcParamManager) this.paramManager).addModifiedParameters(gtzcParamProperty);
				}
			}
			if (gtzcParamProperty.isSecureSuffix()) {
				((GtzcParamManager) this.paramManager).applyGtzcSecureToContext(gtzcParamProperty, null);
			}
			if (gtzcParamProperty.isSecureIPChoice()) {
				((GtzcParamManager) this.paramManager).applySecureIpChoice(gtzcParamProperty);
			}
		} else {
			// A non-GTZC property is only logged, and the parent's handling still runs for it.
			gtzcParamViewLog.error("paramProperty is not GTZC paramProperty " + paramProperty.getName());
		}
		super.verifyFieldAction(paramProperty);
	}
	

}
