package fr.pcsoft.wdjava.framework.projet;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Properties;

/**
 * Propriétés du framework, par catégorie. Chaque catégorie est lue une fois depuis la ressource
 * « nom de la catégorie en minuscules ».properties de ce paquetage ; une propriété absente vaut null.
 */
public final class WDPropManager {

	public enum PropType {
		BUILD
	}

	private static final EnumMap<PropType, Properties>	proprietes	= new EnumMap<PropType, Properties>(PropType.class);

	private WDPropManager() {
	}

	/**
	 * Synchronized because EnumMap is not thread-safe.
	 */
	private static synchronized Properties getProprietes(PropType p_type) {
		Properties props = proprietes.get(p_type);
		if (props == null) {
			props = new Properties();
			// BUILD reads "build.properties", relative to this class's package.
			try (InputStream in = WDPropManager.class.getResourceAsStream(p_type.name().toLowerCase() + ".properties")) {
				if (in != null) {
					props.load(in);
				}
			} catch (IOException e) {
				// Catégorie illisible : aucune propriété
			}
			// An empty set is cached even when the resource is missing or unreadable, so loading
			// is never retried.
			proprietes.put(p_type, props);
		}
		return props;
	}

	public static String getValeurString(PropType p_type, String p_nom) {
		return getProprietes(p_type).getProperty(p_nom);
	}

	public static boolean getValeurBooleen(PropType p_type, String p_nom) {
		// A missing property gives false; only "true", in any case, gives true.
		return Boolean.parseBoolean(getValeurString(p_type, p_nom));
	}
}
