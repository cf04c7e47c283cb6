/*
 * Runnable that refreshes a WDImage's in-memory bitmap and redraws the display only when that
 * refresh returns true.
 */
package fr.pcsoft.wdjava.framework.ihm;

class ImageRefreshTask implements Runnable {
	
	final WDImage image;
	final boolean effacementImgMemoire;
	
	ImageRefreshTask(WDImage pImage, boolean pEffacementImgMemoire) {
		image = pImage;
		effacementImgMemoire = pEffacementImgMemoire;
	}
	
	@Override
	public void run(){
		// Released images and images without an in-memory bitmap are left untouched.
		if( !image.isReleased() ){
			if(image.imageMemoire!=null){
				if(image.updateImageMemoire(effacementImgMemoire)){
					image.majAffichage();
				}
			}
		}
	}
}
