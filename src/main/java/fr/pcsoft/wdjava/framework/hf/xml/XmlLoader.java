package fr.pcsoft.wdjava.framework.hf.xml;

import fr.pcsoft.wdjava.framework.database.HyperFileSession;
import fr.pcsoft.wdjava.framework.codepage.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * <p>Classe utilitaire permettant d'ouvrir une connexion à partir d'un contenu xml.</p>
 * 
 */
public class XmlLoader {
  /**
   * Methode permettant d'ouvrir une connexion à partir d'un contenu xml.
   * 
   * @param connection Connexion HyperFile issue de la conversion ou a paramétrer
   * @param connectionContent Flux renfermant les informations d'ouverture sous forme xml
   */
  public static void loadFromStream(HyperFileSession connection, InputStream connectionContent) {
    connection.setClosing(new XmlLoader().parseStream(connection, connectionContent));
  }

  /**
   * Methode permettant de charger une connexion à partir d'un fichier xml.
   * 
   * @param connection Connexion HyperFile issue de la conversion ou a paramétrer
   * @param pathName Chemin du fichier auquel se baser
   */
  public static void loadFromPath(HyperFileSession connection, String pathName) {
    connection.setClosing(new XmlLoader().parseFile(connection, pathName));
  }
  
  
  /**
   * Méthode permettant de charger une connexion à partir d'un flux xml.
   * 
   * @param connection Connexion HyperFile issue de la conversion ou a paramétrer
   * @param connectionContent Flux renfermant les informations d'ouverture sous forme xml
   * @return TRUE si l'operation se termine correctement, FALSE sinon
   */
  public boolean parseStream(HyperFileSession connection, InputStream connectionContent) {
    boolean l_loadResult = false;

    if (connectionContent != null) {
      // instanciation de l'handler de parsing
      final ConnectionXmlHandler l_handler = new ConnectionXmlHandler(connection);
      try {
        // parcours du document
        newParser().parse(connectionContent, l_handler);
        // pas d'erreur
        l_loadResult = true;
      } catch (Exception e) {
        // le fichier fourni ne semble pas conforme à ce qui est attendu
      } finally {
        // on ferme le stream
        if (connectionContent != null) {
          try {
            connectionContent.close();
          } catch (IOException e) {
            // erreur a la fermeture, on ne peut rien faire
          }
        }
        // on indique au parser de supprimer les donnees internes
        l_handler.reset();
      }
    }

    return l_loadResult;
  }

  /**
   * Methode permettant de charger une connexion à partir d'un fichier xml.
   * 
   * @param connection Connexion HyperFile issue de la conversion ou a paramétrer
   * @param pathName Chemin du fichier auquel se baser
   * @return TRUE si l'operation se termine correctement, FALSE sinon
   */
  public boolean parseFile(HyperFileSession connection, String pathName) {
    boolean l_loadResult = false;

    final String l_sFileName = FileUtils.normalizePath(pathName);
    final File l_informations = new File(l_sFileName);
    if (l_informations.exists()) {
      // instanciation de l'handler de parsing
      final ConnectionXmlHandler l_handler = new ConnectionXmlHandler(connection);
      try {
        // parcours du document
        newParser().parse(l_informations, l_handler);
        // pas d'erreur
        l_loadResult = true;
      } catch (Exception e) {
        // le fichier fourni ne semble pas conforme à ce qui est attendu
      } finally {
        // on indique au parser de supprimer les donnees internes
        l_handler.reset();
      }
    }

    return l_loadResult;
  }

  /**
   * Cree un parser SAX qui ne charge pas les entites externes.
   */
  private static SAXParser newParser() throws ParserConfigurationException, SAXException {
    final SAXParserFactory l_factory = SAXParserFactory.newInstance();
    l_factory.setNamespaceAware(true);
    try {
      l_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      l_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (Exception e) {
      // fonctionnalite non supportee par ce parser
    }
    return l_factory.newSAXParser();
  }
}
