package fr.pcsoft.wdjava.framework.net;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetUtil {
   public final static String REQ_PROP_PROXY_AUTORISATION  =decrypt(toChars(""));
   public final static String REQ_PROP_AUTORISATION        =decrypt(toChars(""));

   private final static String [] strings = {
      decrypt(toChars("")), //0
      decrypt(toChars("")), //1
      decrypt(toChars("")), //2
      decrypt(toChars("")), //3
   };

   /**
    * Permet de recuperer l'adresse IP de l'appareil.<br>
    * @return L'adresse IP de l'appareil, ou une valeur par defaut si l'hote local est inconnu.
    */
   public final static String getLocalIp() {
      String sLocalIp;
      try {
         sLocalIp = InetAddress.getLocalHost( ).getHostAddress( );
      }
      catch( UnknownHostException e ) {
         sLocalIp = strings[3];
      }
      return sLocalIp;
   }

   /**
    * Permet de recuperer le Nom de domaine / Autorité associe a une adresse IP.<br>
    *
    * @param sAdresseIP la chaine contenant l'adresse IP dont il faut extraire le nom d'hote.
    * @return Le nom de l'hote, ou une chaine vide en cas d'erreur.<br>
    * Si sAdresseIP vaut null ou est vide, le resultat sera le nom de la machine locale.
    */
   public final static String resolveHostName(String sAdresseIP) {
      String sNomHote = "";
      try {
         InetAddress addr;
         if( sAdresseIP != null && !sAdresseIP.equals( "" ) ) {
            addr = InetAddress.getByName( sAdresseIP );
         }
         else {
            addr = InetAddress.getLocalHost( );

         }
         if( addr != null ) {
            sNomHote = addr.getHostName( );
         }
      }
      catch( UnknownHostException e ) {
         // ... Exception silencieuse !
      }
      catch( SecurityException ex ) {
         // ... Exception silencieuse !
      }
      return sNomHote;
   }

   public static final String resolveHostAddress(String hostName, int dnsEntryAdddRessIndex) {
      String ip = null;
      try {
         ip = "";
         InetAddress[] addrs = InetAddress.getAllByName(hostName == null || hostName.equals("") ?
                                                        InetAddress.getLocalHost( ).
                                                        getHostName( ) : hostName);
         if( dnsEntryAdddRessIndex >= 0 && dnsEntryAdddRessIndex < addrs.length ) {
            ip = addrs[dnsEntryAdddRessIndex].getHostAddress( );
         }
      }
      catch( UnknownHostException ex ) {
         // ... Hote inconnu : chaine vide
      }
      return ip;
   }

   public static final String buildBasicAuth(String user, String passWord) {
      StringBuffer sb   = new StringBuffer((user==null?0:user.length())+1+(passWord==null?0:passWord.length()));
      String       auth = sb.append(user==null?"":user).append(':').append(passWord==null?"":passWord).toString();
      // ... Encodage en base64 de "utilisateur:mot de passe"
      return strings[2]+ValueConverter.decodeBytes(StringUtils.encodeBase64(ValueConverter.encodeBytes(auth,strings[1])),strings[1]);
   }

   public static final String getProxyHost() {
      String sProxyHost = "";
      try {
         sProxyHost = System.getProperty(strings[0]);
      }
      catch(Exception e) {
      }

      return sProxyHost;
   }

   private static String decrypt(char [] chars) {
      for(int i = 0, length=chars.length; length > i; i++) {
         chars[i] = (char)(chars[i] ^ (i % 5 == 0?0x6F:i % 5 == 1?0x5B:i % 5 == 2?0xC:i % 5 == 3?0x2F:0x76));
      }

      return (new String(chars)).intern();
   }


   private static char[] toChars(String str) {
      char [] ensureEven = str.toCharArray();
      if (ensureEven.length<2 && ensureEven.length > 0){
         ensureEven[0] = (char) (ensureEven[0] ^ 118);
      }
      return ensureEven;
   }
}
