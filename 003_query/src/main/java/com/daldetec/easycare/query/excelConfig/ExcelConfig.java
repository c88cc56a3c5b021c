/*
 * Loads one Excel template mapping from an XML file: the template name, the first data row and,
 * for each result column, its target column index, background colour and font. The constructor
 * parses everything at once with dom4j, with external entities disabled. Any failure is wrapped in
 * a RuntimeException that names the file. Column mappings are kept in a map keyed by database
 * column name and are looked up through getResultByColumnName.
 */
package com.daldetec.easycare.query.excelConfig;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.WritableFont;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * excel模板配置文件信息
 */
public class ExcelConfig implements Serializable{

    private static final long serialVersionUID = 1L;
    
    /**
     * These are the defaults used when a textFont element omits a setting, and FONT is also the
     * name matched for Arial in getFontName.
     */
    public static final String FONT					=	"ARIAL";
	public static final int FONT_SIZE				=	10;
	public static final boolean IS_BOLD				=	false;
	public static final boolean IS_ITALIC			=	false;
	public static final boolean IS_UNDER_LINE		=	false;
	public static final String FONT_COLOR			=	"BLACK";
    
	/**
	 * excel模板名称
	 */
    private String excelModel;
    
    /**
     * excel开始写数据的行索引
     */
    private int beginRowIndex;
    
    /**
     * 查询结果集在excel中的映射<br>
     * K - Result.dbColumnName 对应数据库查询结果集结果列名<br>
     * V - Result
     */
    private Map resultMap = new HashMap();

    /**
     * @param config  配置文件对象
     */
    public ExcelConfig(File config) {
        init(config);
    }

    @SuppressWarnings("unchecked")
	private void init(File config) {

        // 创建SAXReader对象
        SAXReader reader = new SAXReader();
        // Any parse or format error below is rethrown as one RuntimeException, including a missing
        // required element that ends in a NullPointerException.
        try {
            // 不解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            /**
             * 读取xml文件
             */
            Document document = reader.read(config);
            
            /**
             * 获取根元素
             */
            Element root = document.getRootElement();
            
            Element excelModelElem = root.element("excelModel");
            // excelModel stays null and beginRowIndex stays 0 when their elements are absent; a
            // non-numeric row index fails the whole load.
            if(excelModelElem != null){
            	this.excelModel = excelModelElem.getTextTrim();
            }
            
            Element beginRowIndexElem = root.element("beginRowIndex");
            if(beginRowIndexElem != null){
                String indexStr = beginRowIndexElem.getTextTrim();
                this.beginRowIndex = Integer.parseInt(indexStr);
            }
            
            Element resultSetConfigElem = root.element("resultSetConfig");
            // resultSetConfig is required, because a missing element makes parseResultSetConfig
            // fail.
            parseResultSetConfig(resultSetConfigElem);
            
        } catch (Exception e) {
        	throw new RuntimeException("excel模板配置文件有误: " + config, e);
        }
    }
    
    @SuppressWarnings("unchecked")
	private void parseResultSetConfig(Element resultSetConfigElem){
    	// Every child element counts as a column mapping whatever its tag name. dbColumnName and
    	// excelColIndex are required, while backGround and textFont are optional.
    	List resultList = resultSetConfigElem.elements();
    	for(int i = 0; i < resultList.size(); i++){
    		Element resultElem = (Element)resultList.get(i);
    		
    		// A later element with the same dbColumnName replaces the earlier mapping in
    		// resultMap.
    		Result result = new Result();
    		Element dbColumnNameElem = resultElem.element("dbColumnName");
    		result.setDbColumnName(dbColumnNameElem.getTextTrim());
			
			Element excelColIndexElem = resultElem.element("excelColIndex");
			String indexStr = excelColIndexElem.getTextTrim();
			result.setExcelColIndex(Integer.parseInt(indexStr));
			
			Element backGroundElem = resultElem.element("backGround");
			String back=backGroundElem==null?null:backGroundElem.getTextTrim();
			// With no backGround element the cell gets the default background, but a name outside
			// the known colour list maps to black, e.g. backGround TEAL gives BLACK.
			result.setColor(back==null?Colour.DEFAULT_BACKGROUND:getFontColour(back));
			
			WritableFont font=null;//文本样式
			Element textFontElem=resultElem.element("textFont");
			if(textFontElem==null){
				// Without textFont the cell font is 10-point plain black Arial.
				font=new WritableFont(WritableFont.ARIAL, FONT_SIZE, WritableFont.NO_BOLD, IS_ITALIC, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
			}else{
				font=parseTextFont(textFontElem);
			}
			result.setTextFont(font);
			
			//MAP中的Result对象是一个实体！
			this.resultMap.put(result.getDbColumnName(), result);
    	}
    }
    
    /**
     * Builds a font from the optional font, fontSize, isBold, isItalic, isUnderLine and fontColor
     * children, and each missing child falls back to the class defaults. The flags turn on only
     * for the text true in any case, e.g. isBold Yes stays plain.
     */
    private WritableFont parseTextFont(Element textFontElem){
    	Element fontElem=textFontElem.element("font");
		WritableFont.FontName fontName=null;
		if(fontElem==null){
			fontName=WritableFont.ARIAL;
		}else{
			fontName=getFontName(fontElem.getTextTrim());
		}
		
		Element fontSizeElem=textFontElem.element("fontSize");
		int fontSize=FONT_SIZE;
		if(fontSizeElem!=null){
			// A non-numeric size throws and fails the whole configuration.
			fontSize=Integer.parseInt(fontSizeElem.getTextTrim());
		}
		
		Element isBoldElem=textFontElem.element("isBold");
		boolean isBold=IS_BOLD;
		if(isBoldElem!=null && "true".equalsIgnoreCase(isBoldElem.getTextTrim())){
			isBold=true;
		}
		
		Element isItalicElem=textFontElem.element("isItalic");
		boolean isItalic=IS_ITALIC;
		if(isItalicElem!=null && "true".equalsIgnoreCase(isItalicElem.getTextTrim())){
			isItalic=true;
		}
		
		Element isUnderLineElem=textFontElem.element("isUnderLine");
		boolean isUnderLine=IS_UNDER_LINE;
		if(isUnderLineElem!=null && "true".equalsIgnoreCase(isUnderLineElem.getTextTrim())){
			isUnderLine=true;
		}
		
		Element fontColorElem=textFontElem.element("fontColor");
		Colour fontColor=null;
		if(fontColorElem==null){
			fontColor=Colour.BLACK;
		}else{
			fontColor=getFontColour(fontColorElem.getTextTrim());
		}
		return new WritableFont(
				fontName,
				fontSize,
				isBold ? WritableFont.BOLD : WritableFont.NO_BOLD,
				isItalic,
				isUnderLine ? UnderlineStyle.SINGLE : UnderlineStyle.NO_UNDERLINE,
				fontColor);
    }
    
	/**
	 * Maps a case-insensitive colour name to a jxl Colour; null, blank and unrecognised names all
	 * give black.
	 */
	private Colour getFontColour(String colorStr){
		if(colorStr==null || colorStr.trim().equals("")){
			return Colour.BLACK;
		}else{
			if(colorStr.equalsIgnoreCase("BLACK")){
				return Colour.BLACK;
			}
			else if(colorStr.equalsIgnoreCase("BLUE")){
				return Colour.BLUE;
			}
			else if(colorStr.equalsIgnoreCase("GOLD")){
				return Colour.GOLD;
			}
			 else if(colorStr.equalsIgnoreCase("GREEN")){
				 return Colour.GREEN;
			 }
			 else if(colorStr.equalsIgnoreCase("ORANGE")){
				 return Colour.ORANGE;
			 }
			 else if(colorStr.equalsIgnoreCase("PINK")){
				 return Colour.PINK;
			 }
			 else if(colorStr.equalsIgnoreCase("RED")){
				 return Colour.RED;
			 }
			 else if(colorStr.equalsIgnoreCase("ROSE")){
				 return Colour.ROSE;
			 }
			 else if(colorStr.equalsIgnoreCase("YELLOW")){
				 return Colour.YELLOW;
			 }
			 else if(colorStr.equalsIgnoreCase("WHITE")){
				 return Colour.WHITE;
			 }
			else{
				return Colour.BLACK;
			}
		}
	}
	
	/**
	 * Only Arial, Courier, Tahoma and Times are recognised, case-insensitively; anything else,
	 * including blank, falls back to Arial.
	 */
	private WritableFont.FontName getFontName(String fontName){
		if(fontName==null || fontName.trim().equals("")){
			return WritableFont.ARIAL;
		}else{
			if(FONT.equalsIgnoreCase(fontName)){
				return WritableFont.ARIAL;
			}
			else if("COURIER".equalsIgnoreCase(fontName)){
				return WritableFont.COURIER;
			}
			else if("TAHOMA".equalsIgnoreCase(fontName)){
				return WritableFont.TAHOMA;
			}
			else if("TIMES".equalsIgnoreCase(fontName)){
				return WritableFont.TIMES;
			}
			else{
				return WritableFont.ARIAL;
			}
		}
	}

    /**
     * ExcelConfig对应结果集映射
     */
    public class Result {

        /**
		 * 对应数据库查询结果集结果列名<br>
		 */
		private String dbColumnName;
		
		/**
		 * 将结果列映射到第几列（索引从0开始）
		 */
		private int excelColIndex;
		
        /**
         * parseResultSetConfig always sets both the font and the background colour, so mappings
         * built there never hold null here.
         */
        private WritableFont textFont=null;//文本样式
        private Colour color=null;


        public String getDbColumnName() {
            return dbColumnName;
        }


        public void setDbColumnName(String dbColumnName) {
            this.dbColumnName = dbColumnName;
        }

        public int getExcelColIndex() {
            return excelColIndex;
        }

        public void setExcelColIndex(int value) {
            this.excelColIndex = value;
        }


		public WritableFont getTextFont() {
			return textFont;
		}


		public void setTextFont(WritableFont textFont) {
			this.textFont = textFont;
		}


		public Colour getColor() {
			return color;
		}


		public void setColor(Colour color) {
			this.color = color;
		}

    }
    
    /**
     * 获取excel模板名称
     * @return String 返回类型
     */
    public String getExcelModel() {
        return excelModel;
    }
    
    /**
     * 获取excel开始写数据的行索引
     * @return int 返回类型
     */
    public int getBeginRowIndex() {
        return beginRowIndex;
    }
    
    /**
     * 获取该结果集有多少列
     * @return int 返回类型
     */
    public int getColumnCount(){
    	// Counts distinct column names rather than configured elements, since duplicates share one
    	// map entry.
    	return this.resultMap.size();
    }
    
    /**
     * @param columnName
     * @return ExcelConfig.Result 返回类型
     */
    public Result getResultByColumnName(String columnName){
    	// Returns null for a column that has no mapping.
    	return (Result)this.resultMap.get(columnName);
    }
}
