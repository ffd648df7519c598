package $test.main_interface;

/**
 * Constants are protected, so only subclasses and this package can read them.
 */
public class DDU_Const_Value {
//====================================== Constant value =====================================
    protected final static String INI_FILE 					= "config.ini";			//INI파일 명


//압축 종류 상수값
    protected final static String ZIP 						= "zip";
    protected final static String GZIP 						= "gzip";

//인코딩 종류 상수값
    protected final static String ASCII 						= "asciihex";
    protected final static String BINARY 					= "binary";
    protected final static String APP_OCT 					= "application/octet-string";

//시간 포맷
    protected final static String DATE_FORMAT 				= "YYYY/MM/DD HH24:MI:SS";

//Directory 파일 종류
    protected final static String DIR_TYPE_DOWNLODABLE 		= "downloadable";
    protected final static String DIR_TYPE_UPLOADED 			= "uploaded";

//flag 값
    protected final static String DDU_FLAG_ON 				= "1";
    /**
     * Flags are strings, so compare them with equals, not ==.
     */
    protected final static String DDU_FLAG_OFF 				= "0";

}
