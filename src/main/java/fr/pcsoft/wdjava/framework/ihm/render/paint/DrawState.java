package fr.pcsoft.wdjava.framework.ihm.render.paint;

import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;

/**
 * Effets pour les primitives de dessin.
 */
public class DrawState {
  
  /** Masque permettant de sauvegarder/restaurer la couleur */
  public static final int FLAG_COULEUR = 0x01;
  /** Masque permettant de sauvegarder/restaurer le style de tracé */
  public static final int FLAG_STYLE_TRACE = 0x02;
  /** Masque permettant de sauvegarder/restaurer le style de remplissage */
  public static final int FLAG_STYLE_REMPLISSAGE = 0x04;
  /** Masque permettant de sauvegarder/restaurer l'état du texte */
  public static final int FLAG_TEXTE = 0x08;
  
  /**
   * Despite its name, this holds a DefaultFont and is only stored and returned here.
   */
  private DefaultFont    clip = null;
  private double          scale   = 0;
  private int         state   = 0;
  private Pen        stroke  = null;
  private AlphaPaint       fill    = null;
  
  /**
   * -9999 marks a colour that was not saved; restoring colour then puts -9999 into state.
   */
  private int           savedState  = -9999;
  private Pen        savedStroke = null;
  private AlphaPaint       savedFill   = null;

  public DrawState() {
  }

  /**
   * Positionner l'échelle.
   * 
   * @param scaleValue échelle
   */
  public final void setScale(double scaleValue) {
    this.scale = scaleValue;
  }

  /**
   * @param state the state to set
   */
  public void setState(int state) {
    this.state = state;
  }
  
  /**
   * @param fill the fill to set
   */
  public final void setFill(AlphaPaint fill) {
    this.fill = fill;
  }

  /**
   * @param stroke the stroke to set
   */
  public final void setStroke(Pen stroke) {
    this.stroke = stroke;
  }
  
  /**
   * @return the clip
   */
  public final DefaultFont getClip() {
    return clip;
  }

  /**
   * @param clip the clip to set
   */
  public final void setClip(DefaultFont clip) {
    this.clip = clip;
  }

  /**
   * Réinitialiser les propriétés.
   */
  public void reset() {
    // Strokes and fills have their path effect cleared or are recycled before being dropped, saved
    // copies included.
    clip = null;
    if (stroke != null) {
      stroke.clearPathEffect();
      stroke = null;
    }
    if (fill != null) {
      fill.recycle();
      fill = null;
    }
    if (savedStroke != null) {
      savedStroke.clearPathEffect();
      savedStroke = null;
    }
    if (savedFill != null) {
      savedFill.recycle();
      savedFill = null;
    }
  }

  /**
   * Restores only the flagged parts, from whatever the last save held; an unflagged save leaves
   * null or -9999 there.
   */
  public void restore(int flag){
	if( (flag & FLAG_COULEUR)==FLAG_COULEUR){
		this.state=this.savedState;
	}
	if( (flag & FLAG_STYLE_TRACE)==FLAG_STYLE_TRACE){
		this.stroke=this.savedStroke;
	}
	if( (flag & FLAG_STYLE_REMPLISSAGE)==FLAG_STYLE_REMPLISSAGE){
		this.fill=this.savedFill;
	}
  }
  
public final int getState() {
	return state;
}

/**
 * Each save overwrites all three slots: parts not in the flag are reset, so save and restore must
 * use matching flags.
 */
public void save(int flag){
	  if( (flag & FLAG_COULEUR)==FLAG_COULEUR){
		  this.savedState=this.state;
	  }else{
		  this.savedState=-9999;
	  }
	  if( (flag & FLAG_STYLE_TRACE)==FLAG_STYLE_TRACE){
			this.savedStroke=this.stroke;
	  }else{
		  this.savedStroke=null;
	  }
	  if( (flag & FLAG_STYLE_REMPLISSAGE)==FLAG_STYLE_REMPLISSAGE){
			this.savedFill=this.fill;
	  }else{
		  this.savedFill=null;
	  }
}

public final Pen getStroke() {
	return stroke;
}

public final AlphaPaint getFill() {
	return fill;
}

public final double getScale() {
	return scale;
}


}
