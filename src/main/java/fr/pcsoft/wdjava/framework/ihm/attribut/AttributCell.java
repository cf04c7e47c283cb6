package fr.pcsoft.wdjava.framework.ihm.attribut;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.ihm.LigneZR;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class AttributCell extends Composant {
  private static final String[] strings =
      new String[] { unscramble(prepare("")),
          unscramble(prepare("")) };

  final WDAttributZR owner;
  private int index = 0;

  public AttributCell(WDAttributZR attributZR, int i) {
    this.owner = attributZR;
    this.index = i;
  }

  private static String unscramble(char[] raw) {
    int len = raw.length;
    for (int i = 0; len > i; i++) {
      char mask;
      switch (i % 5) {
        case 0:
          mask = '\u0018';
          break;
        case 1:
          mask = 'Z';
          break;
        case 2:
          mask = '`';
          break;
        case 3:
          mask = '-';
          break;
        default:
          mask = '\u000f';
          break;
      }
      raw[i] = (char) (mask ^ raw[i]);
    }

    return new String(raw).intern();
  }

  private static char[] prepare(String str) {
    char[] arr = str.toCharArray();
    if (arr.length < 2 && arr.length > 0) {
      arr[0] ^= '\u000f';
    }
    return arr;
  }

  @Override
  public String _getNom() {
    StringBuffer sb = new StringBuffer();
    sb.append(owner._getNom()).append('[').append(index)
        .append(strings[0]);
    return sb.toString();
  }

  @Override
  public String getNomType() {
    return WDMSG.formatMessage(strings[1]);
  }

  @Override
  public WDObjet getValeur() {
    WDObjet vp = ( (LigneZR) owner.zoneRepetee.get(index + 1) )
        .getValeurAttribut(owner.getIndiceAttribut());
    if (vp == null) {
      vp = owner.getValeurDefautAttribut();
    }
    return vp;
  }

  @Override
  public void setValeur(WDObjet vp) {
    ( (LigneZR) owner.zoneRepetee.get(index + 1) ).setValeurAttribut(owner
        .getIndiceAttribut(), vp);
    owner.zoneRepetee.redessinerCellule(index);
  }

}
