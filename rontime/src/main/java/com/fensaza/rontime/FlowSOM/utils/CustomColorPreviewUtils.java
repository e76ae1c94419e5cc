/*
 * Maps a colour-scheme display name to a three-stop GradientColor or to a preview icon loaded from
 * class path resources under "preview/", and blends two icons into one square image.
 * getColorGradient and getAnIcon test the same name fields in the same order, so a new scheme
 * needs a branch in both. Names that match nothing get a white-to-light-gray gradient or the
 * generic preview icon.
 */
package com.fensaza.rontime.FlowSOM.utils;

import ch.randelshofer.quaqua.color.GradientColor;

import com.treestar.lib.gui.IconUtil;
import com.treestar.lib.gui.icons.FJImageIcon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class CustomColorPreviewUtils {

	/**
	 * Display names that callers pass in; the match is an exact, case-sensitive equals, so
	 * "rainbow" or "Rainbow " falls through to the defaults.
	 */
	private static String rainbow = "Rainbow" ;
	private static String darkTwo = "Dark 2" ;
	private static String plasma = "Plasma" ;
	private static String inferno = "Inferno" ;
	private static String viridis = "Viridis" ;
	private static String zissou = "Zissou 1" ;
	private static String sunsetDarkly = "SunsetDark" ;
	private static String spectral = "Spectral" ;
	private static String yellowOrangeRed = "YlOrRd" ;
	private static String blueTwo = "Blues 2" ;
	private static String blueRed = "Blue-Red" ;


	/**
	 * The constants are spelled like the fields, not like the display strings, so
	 * technicolorRainbow.rainbow.name() is "rainbow" and will not equal the "Rainbow" name.
	 */
	private enum technicolorRainbow {
		rainbow, darkTwo, plasma, inferno, viridis, zissou, sunsetDarkly, spectral, yellowOrangeRed, blueTwo, blueRed
	}

	/** Given a string name of a color scheme, 
	 * @return a gradient of 3 colors; white to light gray for an unknown name. */
	public static GradientColor getColorGradient ( String paletteName , Component c) {
		// Default for unmatched names; paletteName must not be null, because calling equals on it
		// would throw NullPointerException.
		GradientColor  splash = new GradientColor(Color.white,Color.white ,Color.lightGray);
		
		if (paletteName.equals( rainbow ) ) {
			// Each branch passes three RGB stops in a fixed constructor order, and only the first
			// matching name is used.
			splash = new GradientColor(new Color(227,48,34) , new Color(253,237,80) , new Color(72,133,247)) ;
		} else if (paletteName.equals(darkTwo) ) {
			splash = new GradientColor(new Color(74,155,122) , new Color(203,102,40) , new Color(115,114,175)) ;
		} else if (paletteName.equals(plasma) ) {
			splash = new GradientColor(new Color(243,240,88) , new Color(186,78,121) , new Color(37,34,141)) ;
		} else if (paletteName.equals(inferno) ) {
			splash = new GradientColor(new Color(247,249,162) , new Color(163,61,90) , new Color(0,1,9) );
		} else if (paletteName.equals(viridis) ) {
			splash = new GradientColor(new Color(241,228,81) , new Color(69,140,140) , new Color(63,21,84));
		} else if (paletteName.equals(zissou) ) {
			splash = new GradientColor(new Color(80,160,214) , new Color(226,81,53) , new Color(217,184,148)) ;
		} else if (paletteName.equals(sunsetDarkly) ) {
			splash = new GradientColor(new Color(250,218,166) , new Color(229,101,112) , new Color(115,40,100)) ; 
		} else if (paletteName.equals(spectral) ) {
			splash = new GradientColor(new Color(219,117,45) , new Color(254,252,197) , new Color(71,161,180) );
		} else if (paletteName.equals(yellowOrangeRed) ) {
			splash = new GradientColor(new Color(255,254,206) , new Color(231,150,54) , new Color( 175,47,25) ) ;
		} else if (paletteName.equals(blueTwo) ) {
			splash = new GradientColor(new Color(217,232,242) ,  new Color(136,171,208) , new Color(42,57,109) ); 
		} else if (paletteName.equals(blueRed) ) {
			splash = new GradientColor(new Color(205,226,234) ,  new Color(203,143,188) , new Color(169,74,123) ); 
		} 
		return splash ; 
	}

	/** Loads an icon from a class path resource; an empty icon if the resource is missing. */
	public Icon dasIcon(String urlString) {
		Icon dieIcon  = new ImageIcon() ;
 		// ClassLoader.getResource reads urlString as a path from the class path root, so it must
 		// have no leading slash, e.g. "preview/generic.png".
 		URL url = CustomColorPreviewUtils.class.getProtectionDomain().getClassLoader().getResource( urlString) ;

		// A missing resource leaves the imageless ImageIcon, whose width and height are -1 rather
		// than an exception.
		if (url != null ){
			dieIcon = new ImageIcon( url) ;
		}
		return dieIcon ;
	}


	/** Given a string name of a color scheme, 
	 * @return a preview icon of the color scheme, either the background or the radar version */
	public Icon getAnIcon ( String paletteName , boolean background ) {
		Icon anIcon = new ImageIcon() ; 
		String imageURLprefix = "preview/" ;
		
		// Loaded first so that any unmatched name returns the generic preview.
		anIcon = dasIcon( imageURLprefix + "generic.png" ) ;
		
		// For example, getAnIcon("Plasma", false) loads preview/radarPlasma.png, and true loads
		// preview/bkgPlasma.png.
		if ( paletteName.equals( rainbow ) ) {
			if (background)
				anIcon = dasIcon( imageURLprefix + "bkgRainbow.png" ) ;
			else
				anIcon = dasIcon( imageURLprefix + "radarRainbow.png" ) ;
		} else if (paletteName.equals(darkTwo) ) {
			if (background)
				anIcon = dasIcon( imageURLprefix + "bkgDarkTwo.png" ) ;
			else 
				anIcon = dasIcon(imageURLprefix +  "radarDarkTwo.png" ) ;

		} else if (paletteName.equals(plasma) ) {
			if (background)
				anIcon = dasIcon(imageURLprefix +  "bkgPlasma.png" ) ;
			else 
				anIcon = dasIcon(imageURLprefix +  "radarPlasma.png" ) ;
		} else if (paletteName.equals(inferno) ) {
			if (background)
				anIcon = dasIcon(imageURLprefix +  "bkgInferno.png" ) ;
			else
				anIcon = dasIcon(imageURLprefix +  "radarInferno.png" ) ;
		} else if (paletteName.equals(viridis) ) {
			if (background)
				anIcon = dasIcon(imageURLprefix +  "bkgViridis.png" ) ;
			else
				anIcon = dasIcon(imageURLprefix +  "radarViridis.png" ) ;
		} else if (paletteName.equals(zissou) ) {
			if (background)
				anIcon = dasIcon(imageURLprefix +  "bkgZissou.png" ) ;
			else
				anIcon = dasIcon(imageURLprefix +  "radarZissou.png" ) ;
		} else if (paletteName.equals(sunsetDarkly) ) {
			// Resource names here follow the field name, so the "SunsetDark" scheme reads files
			// ending in SunsetDarkly.png.
			if (background)
				anIcon = dasIcon(imageURLprefix +  "bkgSunsetDarkly.png" ) ;
			else
				anIcon = dasIcon(imageURLprefix +  "radarSunsetDarkly.png" ) ;
		} else if (paletteName.equals(spectral) ) {
			if (background)
				anIcon = dasIcon(imageURLprefix +  "bkgSpectral.png" ) ;
			else
				anIcon = dasIcon(imageURLprefix +  "radarSpectral.png" ) ;
		} else if (paletteName.equals(yellowOrangeRed) ) {
			if (background)
				anIcon = dasIcon(imageURLprefix +  "bkgYlOrRd.png" ) ;
			else
				anIcon = dasIcon(imageURLprefix +  "radarYlOrRd.png" ) ;
		} else if (paletteName.equals(blueTwo) ) {
			// Likewise, "Blues 2" reads the BlueTwo files and "YlOrRd" keeps its display spelling.
			if (background)
				anIcon = dasIcon(imageURLprefix +  "bkgBlueTwo.png" ) ;
			else
				anIcon = dasIcon(imageURLprefix +  "radarBlueTwo.png" ) ;
		} else if (paletteName.equals(blueRed) ) {
			if (background)
				anIcon = dasIcon(imageURLprefix +  "bkgBlueRed.png" ) ;
			else
				anIcon = dasIcon(imageURLprefix +  "radarBlueRed.png" ) ;
		} 


		return anIcon ; 
	}



	/**
	 * This method will combine two icons and return it as an image.
	 * @param iconOne The icon drawn first; its size sets the size of the composite
	 * @param iconTwo The icon drawn on top of the first one
	 * @param lengthNwidth The width and height of the returned image
	 * @return the composite image, scaled to lengthNwidth x lengthNwidth
	 */
	public Image combineIcons(Icon iconOne , Icon iconTwo,  int lengthNwidth) {

		// iconOne alone fixes the canvas, so any part of iconTwo beyond its bounds is cropped. An
		// imageless iconOne reports -1, which makes the BufferedImage constructor throw
		// IllegalArgumentException.
		BufferedImage image = new BufferedImage(iconOne.getIconWidth(), iconOne.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		Image newImageOne = IconUtil.iconToImage(iconOne);
		Image newImageTwo = IconUtil.iconToImage(iconTwo) ;

		// Drawing order sets layering: iconTwo lands on top at the same origin, and under the
		// default SrcOver composite its transparent pixels let iconOne show through.
		g2.drawImage(newImageOne, 0, 0, null);
		g2.drawImage(newImageTwo, 0, 0, null);
		g2.setComposite(AlphaComposite.Clear);
		// Frees the graphics context before the finished image is wrapped in an FJImageIcon for
		// scaling.
		g2.dispose();

		// scale image to a square of the requested size
		Image iconOnePrime = IconUtil.resizableIconToImage(new FJImageIcon (image), lengthNwidth, lengthNwidth);

		return iconOnePrime;
	}
	
	
}
