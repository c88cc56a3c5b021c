/*
 * Keeps a process-wide, lazily created registry of Excel template configurations. The first
 * getInstance call with a folder parses every .xml file in it into an ExcelConfig keyed by
 * template name. Later calls reuse that instance and ignore any folder they pass. The no-argument
 * getInstance throws until the folder variant has run once.
 */
package com.daldetec.easycare.query.excelConfig;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExcelConfigManager implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private static ExcelConfigManager instance = null;
    
    private String mappingFileFolder;
    
    private Map configMap = new HashMap();
    
    private ExcelConfigManager(String mappingFileFolder){
        this.mappingFileFolder = mappingFileFolder;
        init();
    }
    
    /**
     * 每一个excel模板都会有一个xml配置文件
     */
    private void init(){
        File configFolder = new File(this.mappingFileFolder);
        // A missing or non-directory folder leaves the registry empty rather than failing.
        if(configFolder == null || (!configFolder.isDirectory())){
            return;
        }
        File[] configFiles = configFolder.listFiles();
        for(int i=0; i<configFiles.length; i++){
            File configFile = configFiles[i];
            String fileName = configFile.getName();
            
            // 不是以"*.xml"结尾
            if(!fileName.endsWith(".xml")){
                continue;
            }
            
            ExcelConfig config;
            try {
                // If two files name the same template, the one listed later replaces the earlier
                // entry, and listFiles gives no fixed order.
                config = new ExcelConfig(configFile);
            } catch (RuntimeException e) {
                // 有误的配置文件不保存
                e.printStackTrace();
                // An invalid file is logged and skipped, so one bad file does not stop the others
                // from loading.
                continue;
            }
            
            // 保存excel模板配置文件
            configMap.put(config.getExcelModel(), config);
        }
    }
    
    /**
     * 第一次的时候需要传入excel模板文件目录
     * @param mappingFileFolder
     * @return ExcelConfigManager 返回类型
     */
    public static synchronized ExcelConfigManager getInstance(String mappingFileFolder){
        if(instance == null){
            instance = new ExcelConfigManager(mappingFileFolder);
        }
        return instance;
    }
    
    /**
     * @return ExcelConfigManager 返回类型
     */
    public static synchronized ExcelConfigManager getInstance(){
        if(instance == null){
            throw new RuntimeException("ExcelConfigManager没有初始化...");
        }
        return instance;
    }
    
    /**
     * @param excelModelName excel模板名称
     * @return ExcelConfig 返回类型
     */
    public ExcelConfig getConfigByExcelModelName(String excelModelName){
        return (ExcelConfig)this.configMap.get(excelModelName);
    }
    
    /**
     * excel模板文件目录
     * @return String 返回类型
     */
    public String getMappingFileFolder() {
        return mappingFileFolder;
    }
}
