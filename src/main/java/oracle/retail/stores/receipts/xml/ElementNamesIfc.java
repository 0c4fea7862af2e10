package oracle.retail.stores.receipts.xml;

/**
 * This interface contains the base element and attribute names for the
 * blueprint xml file.
 */
public interface ElementNamesIfc
{

    //---------------------------
    // XML Element Names
    //---------------------------

    /** XML Element Name: blueprint **/
    public static final String BLUEPRINT       = "blueprint";
    /** XML Element Name: copyElement **/
    public static final String COPYELEMENT     = "copyElement";
    /** XML Element Name: copyText **/
    public static final String COPYTEXT        = "copyText";
    /** XML Element Name: dateTimeElement **/
    public static final String DATETIMEELEMENT = "dateTimeElement";
    /** XML Element Name: dependsOn **/
    public static final String DEPENDSON       = "dependsOn";
    /** XML Element Name: element **/
    public static final String ELEMENT         = "element";
    /** XML Element Name: group **/
    public static final String GROUP           = "group";
    /** XML Element Name: imageElement **/
    public static final String IMAGEELEMENT    = "imageElement";
    /** XML Element Name: line **/
    public static final String LINE            = "line";
    /** XML Element Name: fiscalLine **/
    public static final String FISCAL_LINE     = "fiscalLine";
    /** XML Element Name: fiscalLineParameter **/
    public static final String FISCALLINEPARAM = "fiscalLineParameter";
    /** XML Element Name: linkReport **/
    public static final String LINKREPORT      = "linkReport";
    /** XML Element Name: method **/
    public static final String METHOD          = "method";
    /** XML Element Name: methodElement **/
    public static final String METHODELEMENT   = "methodElement";
    /** XML Element Name: report **/
    public static final String REPORT          = "report";

    //---------------------------
    // XML Attribute Names
    //---------------------------

    /** XML Attribute Name: class **/
    public static final String ATTRIBUTE_CLASS             = "class";
    /** XML Attribute Name: copies **/
    public static final String ATTRIBUTE_COPIES            = "copies";
    /** XML Attribute Name: dependsOnPresenceOf **/
    public static final String ATTRIBUTE_DEPENDSONPRESENCEOF  = "dependsOnPresenceOf";
    /** XML Attribute Name: cutPaper **/
    public static final String ATTRIBUTE_CUTPAPER          = "cutPaper";
    /** XML Attribute Name: documentType **/
    public static final String ATTRIBUTE_DOCUMENTTYPE      = "documentType";
    /** XML Attribute Name: fileName **/
    public static final String ATTRIBUTE_FILENAME          = "fileName";
    /** XML Attribute Name: fillChar **/
    public static final String ATTRIBUTE_FILLCHAR          = "fillChar";
    /** XML Attribute Name: fixedWidth **/
    public static final String ATTRIBUTE_FIXEDWIDTH        = "fixedWidth";
    /** XML Attribute Name: id **/
    public static final String ATTRIBUTE_ID                = "id";
    /** XML Attribute Name: idePath **/
    public static final String ATTRIBUTE_IDEPATH           = "idePath";
    /** XML Attribute Name: escapeSequence **/
    public static final String ATTRIBUTE_ESCAPESEQUENCE    = "escapeSequence";
    /** XML Attribute Name: precededBySpace **/
    public static final String ATTRIBUTE_PRECECEDBYSPACE   = "precededBySpace";
    /** XML Attribute Name: printedAsBarcode **/
    public static final String ATTRIBUTE_PRINTEDASBARCODE  = "printedAsBarcode";
    /** XML Attribute Name: printedAs **/
    public static final String ATTRIBUTE_PRINTEDAS         = "printedAs";
    /** XML Attribute Name: printedWhenLengthZero **/
    public static final String ATTRIBUTE_PRINTEDWHENLENGTHZERO = "printedWhenLengthZero";
    /** XML Attribute Name: printedWhenValueZero attribute **/
    public static final String ATTRIBUTE_PRINTEDWHENVALUEZERO= "printedWhenValueZero";
    /** XML Attribute Name: printOnCopy attribute **/
    public static final String ATTRIBUTE_PRINTONCOPY       = "printOnCopy";
    /** XML Attribute Name: justified **/
    public static final String ATTRIBUTE_JUSTIFIED         = "justified";
    // XML Attribute Name: name
    public static final String ATTRIBUTE_NAME              = "name";
    /** XML Attribute Name: formatter **/
    public static final String ATTRIBUTE_FORMATTER         = "formatter";
    /** XML Attribute Name: param **/
    public static final String ATTRIBUTE_PARAM             = "param";
    /** XML Attribute Name: prefix **/
    public static final String ATTRIBUTE_PREFIX            = "prefix";
    /** XML Attribute Name: repeatNextLineAlso **/
    public static final String ATTRIBUTE_REPEATNEXTLINEALSO= "repeatNextLineAlso";
    /** XML Attribute Name: returns **/
    public static final String ATTRIBUTE_RETURNS           = "returns";
    /** XML Attribute Name: stretch **/
    public static final String ATTRIBUTE_STRETCH           = "stretch";
    /** XML Attribute Name: suffix **/
    public static final String ATTRIBUTE_SUFFIX            = "suffix";
    /** XML Attribute Name: text **/
    public static final String ATTRIBUTE_TEXT              = "text";
    /** XML Attribute Name: valuePrintedWhenFalse **/
    public static final String ATTRIBUTE_VALUEPRINTEDWHENFALSE = "valuePrintedWhenFalse";
    /** XML Attribute Name: valuePrintedWhenTrue **/
    public static final String ATTRIBUTE_VALUEPRINTEDWHENTRUE  = "valuePrintedWhenTrue";
    /** XML Attribute Name: type **/
    public static final String ATTRIBUTE_TYPE              = "type";
    /** XML Attribute Name: reportType **/
    public static final String ATTRIBUTE_REPORTTYPE        = "reportType";

    //---------------------------
    // String value names
    //---------------------------

    /** XML String Value Name: left **/
    public static final String VALUE_LEFT = "left";
    /** XML String Value Name: center **/
    public static final String VALUE_CENTER = "center";
    /** XML String Value Name: right **/
    public static final String VALUE_RIGHT = "right";

    /** XML Int Value Name: left **/
    public static final int VALUE_LEFT_int   = 0;
    /** XML Int Value Name: center **/
    public static final int VALUE_CENTER_int = 1;
    /** XML Int Value Name: right **/
    public static final int VALUE_RIGHT_int  = 2;

    /** XML Text Value Name: text **/
    public static final String VALUE_TEXT = "text";
    /** XML Text Value Name: barcode **/
    public static final String VALUE_BARCODE = "barcode";
    /** XML Text Value Name: image **/
    public static final String VALUE_IMAGE = "image";

    /** XML Int Value Name: text **/
    public static final int VALUE_TEXT_int = 0;
    /** XML Int Value Name: barcode **/
    public static final int VALUE_BARCODE_int = 1;
    /** XML Int Value Name: image **/
    public static final int VALUE_IMAGE_int = 2;
}
