package com.daldetec.easycare.query.service;

import com.daldetec.easycare.query.model.ColumnConfig;
import com.daldetec.easycare.query.model.ConditionConfig;
import com.daldetec.easycare.query.model.QueryConfig;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Reads one query definition file. Each child element of the root sets the QueryConfig property
 * of its name (QuerySentence sets querySentence); each Condition and each Column element holds
 * the properties of one ConditionConfig or ColumnConfig the same way; each Button element adds
 * its text to buttonsList. A text property that the file leaves out is read as "".
 */
public class QuerySerializerXml {

	/** QueryID to QueryConfig. */
	public Hashtable queryDefTable = new Hashtable();

	/**
	 * Returns false when the file can't be read, or when its name without the extension differs
	 * from the QueryID inside.
	 */
	public boolean DeSerialize(String file) {
		try {
			SAXReader reader = new SAXReader();
			Document document = reader.read(new File(file));
			QueryConfig config = new QueryConfig();
			for (Iterator it = document.getRootElement().elementIterator(); it.hasNext();) {
				Element e = (Element) it.next();
				if (e.getName().equals("Condition")) {
					ConditionConfig condition = new ConditionConfig();
					setProperties(condition, e);
					blank(condition);
					config.getConditionTable().put(condition.getConditionID(), condition);
				} else if (e.getName().equals("Column")) {
					ColumnConfig column = new ColumnConfig();
					setProperties(column, e);
					blank(column);
					config.getColumnTable().put(column.getColumnOrder(), column);
				} else if (e.getName().equals("Button")) {
					config.getButtonsList().add(e.getTextTrim());
				} else {
					setProperty(config, e);
				}
			}
			blank(config);
			String name = new File(file).getName();
			if (!name.substring(0, name.lastIndexOf(".")).equals(config.getQueryID()))
				return false;
			queryDefTable.put(config.getQueryID(), config);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void blank(Object bean) throws Exception {
		PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(bean);
		for (int i = 0; i < pds.length; i++)
			if (pds[i].getPropertyType() == String.class && pds[i].getReadMethod().invoke(bean) == null)
				pds[i].getWriteMethod().invoke(bean, "");
	}

	private void setProperties(Object bean, Element parent) throws Exception {
		for (Iterator it = parent.elementIterator(); it.hasNext();)
			setProperty(bean, (Element) it.next());
	}

	private void setProperty(Object bean, Element e) throws Exception {
		BeanUtils.setProperty(bean, Introspector.decapitalize(e.getName()), e.getTextTrim());
	}
}
