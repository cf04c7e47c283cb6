package fr.pcsoft.wdjava.framework.ihm;

/** Composant de type fenêtre : son nom est le nom de la fenêtre ; les touchers peuvent y être bloqués. */
public abstract class WDComposantFenetre extends Composant {
    private boolean bloqueTouchEvent = false;

    public String getNomFenetre() {
        return _getNom();
    }

    /** Composant Android de la fenêtre (son activité) ; aucun tant que la fenêtre n'en a pas. */
    public Object getUIComp() {
        return null;
    }

    @Override
    public boolean isFenetre() {
        return true;
    }

    public boolean isBloqueTouchEvent() {
        return bloqueTouchEvent;
    }

    public void setBloqueTouchEvent(boolean bloque) {
        bloqueTouchEvent = bloque;
    }
}
