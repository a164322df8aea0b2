package com.siemens.simaris.curves.output.util;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfPCell;

/**
 * This class helps to easily create proper styled PDF cells.
 * 
 *
 */
public final class PdfCellStyleBuilder {
    /**
     * Built once when the class loads, from whatever FontRegistry holds at that moment. Setting
     * the base font afterwards leaves these fonts unchanged. Sizes are 8 points bold, 8 and 7.
     */
    public static Font TABLE_HEADER_FONT_BIG;
    public static Font TABLE_HEADER_FONT_NORMAL;
    public static Font TABLE_BODY_FONT;
    static {
        TABLE_HEADER_FONT_BIG = new Font(FontRegistry.getBaseFont());
        TABLE_HEADER_FONT_BIG.setSize(8);
        TABLE_HEADER_FONT_BIG.setStyle(Font.BOLD);
        
        TABLE_HEADER_FONT_NORMAL = new Font(FontRegistry.getBaseFont());
        TABLE_HEADER_FONT_NORMAL.setSize(8);
        
        TABLE_BODY_FONT = new Font(FontRegistry.getBaseFont());
        TABLE_BODY_FONT.setSize(7);
    }
    
    /**
     * Stored by reference, so a shared static font is the same object in every builder that uses
     * it. Changing it affects them all.
     */
    private final Font font;
    /**
     * Defaults are left-aligned text, a black border, a white background and empty text.
     */
    private int alignment = Element.ALIGN_LEFT;
    private BaseColor borderColor = new BaseColor(0, 0, 0);
    private BaseColor backgroundColor = new BaseColor(255, 255, 255);
    private String text = "";
    
    /**
     * 
     * 
     * @param pFont
     */
    public PdfCellStyleBuilder(Font pFont) {
        this.font = pFont;
    }
    
    /**
     * 
     * 
     * @param pFont
     * @param pText initial cell text
     * @param pAlignment cell text alignment
     */
    public PdfCellStyleBuilder(Font pFont, String pText, int pAlignment) {
        this(pFont);
        setText(pText);
        setAlignment(pAlignment);
    }

    /**
     * 
     * 
     * @param pPdfPCell to be styled
     */
    public void applyStyle(PdfPCell pPdfPCell) {
        // Every style property is overwritten, and the new phrase replaces any content the cell
        // already had. Bottom padding is always 5.
        pPdfPCell.setBackgroundColor(getBackgroundColor());
        pPdfPCell.setBorderColor(getBorderColor());
        pPdfPCell.setHorizontalAlignment(getAlignment());
        pPdfPCell.setPaddingBottom(5f);
        pPdfPCell.setPhrase(new Phrase(getText(), getFont()));
    }

    /**
     * 
     * 
     * @return new PdfPCell with current style settings
     */
    public PdfPCell create() {
        final PdfPCell pdfPCell = new PdfPCell();
        applyStyle(pdfPCell);
        return pdfPCell;
    }

    /**
     * @return the font
     */
    public Font getFont() {
        return font;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @param pText the text to set
     */
    public PdfCellStyleBuilder setText(String pText) {
        this.text = pText;
        return this;
    }

    /**
     * @param pAlignment the alignment to set
     */
    public PdfCellStyleBuilder setAlignment(int pAlignment) {
        this.alignment = pAlignment;
        return this;
    }

    /**
     * @return the alignment
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * @return the borderColor
     */
    public BaseColor getBorderColor() {
        return borderColor;
    }

    /**
     * @return the backgroundColor
     */
    public BaseColor getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @param borderColor the borderColor to set
     */
    public PdfCellStyleBuilder setBorderColor(BaseColor borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    /**
     * @param pBackgroundColor the backgroundColor to set
     */
    public PdfCellStyleBuilder setBackgroundColor(BaseColor pBackgroundColor) {
        this.backgroundColor = pBackgroundColor;
        return this;
    }
    
    /**
     * 
     * 
     * @param pGrayShader gray level of the background
     * @return this builder
     */
    public PdfCellStyleBuilder setGrayFill(float pGrayShader){
        // Replaces any background color set before. Whichever of setGrayFill and
        // setBackgroundColor is called last wins.
        setBackgroundColor(new GrayColor(pGrayShader));
        return this;
    }
    
}
