package com.daldetec.easycare.query;

/** The entity that the HQL definitions read (Item.hbm.xml). */
public class Item {
	Integer id;
	String name;
}
