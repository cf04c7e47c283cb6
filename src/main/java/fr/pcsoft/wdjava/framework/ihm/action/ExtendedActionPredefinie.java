/*
 * Handles the few predefined actions that depend on the target platform, called by the main
 * dispatcher. It returns true when it recognized and ran the code, and false otherwise.
 */
package fr.pcsoft.wdjava.framework.ihm.action;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.ihm.graphics.StreamReader;
import fr.pcsoft.wdjava.framework.net.WebUtil;

/**
 * Actions prédéfinies supplémentaires, propres à la plateforme cible
 */
public class ExtendedActionPredefinie extends WDActionPredefinie {
  public static boolean executeExtended(int vAction, WDObjet[] pParamIn) {
    boolean result = true;
    switch(vAction) {
      case ACTION_29:
        StreamReader.toggleOrientation( ActiviteHolder.getCurrentActivity() );
        break;
      case DEBUG_21:
        // The URL comes from the first parameter, so at least one is required.
        checkArgCount( 1, pParamIn );
        WebUtil.openUrl(pParamIn[0].toString());
        break;
      default:
        result = false;
        break;
    }
    return result;
  }
}
