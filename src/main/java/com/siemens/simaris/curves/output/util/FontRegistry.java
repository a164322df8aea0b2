package com.siemens.simaris.curves.output.util;

import com.itextpdf.text.pdf.BaseFont;

/**
 * Hosts commonly used fonts for creating PDF documents.
 * 
 *
 */
public class FontRegistry {

    /**
     * Null until setBaseFont runs. PdfCellStyleBuilder reads it once, when that class first loads.
     */
    private static BaseFont sBaseFont;
    
    /**
     * 
     * 
     * @return the sBaseFont
     */
    public static BaseFont getBaseFont() {
        return sBaseFont;
    }

    /**
     * @param pBaseFont the sBaseFont to set
     */
    public static void setBaseFont(BaseFont pBaseFont) {
        sBaseFont = pBaseFont;
    }
    
    
}
