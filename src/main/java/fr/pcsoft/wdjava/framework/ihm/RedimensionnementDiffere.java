package fr.pcsoft.wdjava.framework.ihm;

/**
 * Fin différée d'un redimensionnement de fenêtre : une fois la passe de mise en page en cours terminée, la fenêtre
 * n'est plus en cours de redimensionnement et son contenu est remis en page à sa nouvelle taille.
 */
class RedimensionnementDiffere implements Runnable {
    private final FenetreLayout layout;

    /** @param p_deltaLargeur, p_deltaHauteur variation de taille de la zone utile (déjà prise en compte par la mise en page) */
    RedimensionnementDiffere(FenetreLayout p_layout, int p_deltaLargeur, int p_deltaHauteur) {
        layout = p_layout;
    }

    @Override
    public void run() {
        // Cleared before requestLayout so the new layout pass no longer sees the window as
        // resizing.
        layout.owner.redimensionne = false;
        layout.requestLayout();
    }
}
