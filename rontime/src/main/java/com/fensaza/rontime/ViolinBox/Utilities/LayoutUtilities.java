/*
 * Places existing image files onto a new, named layout in the sample's workspace layout editor, on
 * a grid of 2200-unit columns and 4025-unit rows, and optionally shows the editor.
 */
package com.fensaza.rontime.ViolinBox.Utilities;

import com.treestar.fensaza.application.leditor.LEditor;
import com.treestar.fensaza.application.leditor.Layout;
import com.treestar.fensaza.core.Sample;

import java.awt.Point;
import java.io.File;
import java.net.MalformedURLException;
import java.util.List;

public class LayoutUtilities {

	public static void addImageToLE (List<File> imageFiles, Sample sample, String layoutName, int maxColumns, boolean showLayout, boolean addRows) throws MalformedURLException {
		LEditor layoutEditor = sample.getWorkspace().getLayoutEditor();
		Layout newLayout = layoutEditor.doNewTemplate ();
		newLayout.setName (layoutName);
		newLayout.setShowPageBreaks(false);
		newLayout.setShowGrid(false);
		int y=0, x=0, yOffset=0, xOffset=0;

		for (int i=0; i < imageFiles.size(); i++){
			if (imageFiles.get(i).exists()){
				// The offset uses the position before it advances, so with addRows each row holds
				// maxColumns+1 images: with maxColumns 2, images go to x 0, 2200 and 4400, then
				// the fourth goes to (0, 4025). Missing files take no slot.
				xOffset = 2200*x;
				yOffset = 4025*y;
				if (addRows) {
					if (x==maxColumns){
						x=0; 
						y=y+1;
					} else { 
						x=x+1;           
					}
				} else {
					x=x+1;
				}
				layoutEditor.addImageUrl(new Point(xOffset, yOffset), imageFiles.get(i).getAbsoluteFile().toURL());
			}else {
				System.out.println("Could not find image " + imageFiles.get(i).getAbsolutePath());
			}
		}

		if (showLayout) {
			layoutEditor.show();
		}

	}

}
