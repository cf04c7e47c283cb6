package fr.pcsoft.wdjava.framework.hf.xml;

import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.database.WDHF_Connexion;
import fr.pcsoft.wdjava.framework.database.Describable;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.database.HyperFileSession;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler reading connection, table and query descriptions
 */
public class ConnectionXmlHandler extends DefaultHandler implements
		Describable {

	/**
	 * Table of tags being managed
	 */
	private static final String tagNames[] = {
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),			
	};

	// true when we're inside the root tag
	private boolean inRoot = false;

	// true when processing a table description
	private boolean inTable = false;

	// true when processing a query description
	private boolean inQuery = false;

	// true when processing a connection description
	private boolean inConnection = false;

	// true when processing an item of the current query
	private boolean inItem = false;

	// true when processing a parameter of the current query
	private boolean inParameter = false;

	private String currentTag = "";

	// connection being read
	private WDHF_Connexion connection = null;

	// table description being read
	private CursorState table = null;

	// query description being read
	private ColumnInfo query = null;

	// file import format version
	private int version = 1;
	
	// name of the current query parameter
	private String name = ""; 

	// session that created the handler and receives the read descriptions
	private HyperFileSession context = null;
	
	private static String decode(char[] p_chars) {
		char key;
		for (int i = 0, nCount = p_chars.length; nCount > i; i++) {
			switch (i % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 107;
				break;
			default:
				key = 15;
			}
			p_chars[i] ^= key;
		}
		return new String(p_chars).intern();
	}

	private static char[] toCharArray(String p_char) {
		char[] tab = p_char.toCharArray();
		if (tab.length < 2 && tab.length > 0) {
			tab[0] ^= 0xF;
		}
		return tab;
	}

	/**
	 * Creates a handler that hands the read descriptions to the indicated
	 * session
	 * 
	 * @param p_context
	 *            executing session
	 */
	public ConnectionXmlHandler(HyperFileSession p_context) {
		super();
		context = p_context;
	}

	public void reset() {
		currentTag = null;
		connection = null;
		table = null;
		query = null;
		name = null;		
		context = null;
	}

	/**
	 * Processes data that is not markup (= data = file content)
	 */
	@Override
	public void characters(char[] p_chars, int p_start, int p_length)
			throws SAXException {
		try {
			String p_content = new String(p_chars, p_start, p_length).trim();
			if (!p_content.equals("")) {
				if (inRoot) {
					if (inConnection) {
						if (connection != null) {
							if (currentTag.equals(tagNames[24])) {
								connection
										._setSourceConnexion(p_content);
							} else if (currentTag.equals(tagNames[23])) {
								connection.
										_setNomUtilisateur(p_content);
							} else if (currentTag.equals(tagNames[19])) {
								String motDePasse = p_content;
								// from version 2 on, the stored password is encoded
								if (version >= 2) {
									motDePasse = ValueConverter.decodeBytesDefault(StringUtils
											.decodeBytes(ValueConverter.encodeBytes(
													p_content, tagNames[18])));
								}
								connection
										._setMotDePasseConnexion(motDePasse);
							} else if (currentTag.equals(tagNames[26])) {
								connection
										._setBaseDeDonneesConnexion(p_content);
							}
						}
					} else if (inTable && inQuery) {
						if (inItem && inParameter) {
							if (currentTag.equals(tagNames[22])) {
								query.setParameter(name, Boolean.parseBoolean(p_content) == false);
								currentTag = "";
							}
						} else if (currentTag.equals(tagNames[25])) {
							query.setRowCount(Integer.
									parseInt(p_content));
						} else if (currentTag.equals(tagNames[20])) {
							query.setFirstRow(Integer.
									parseInt(p_content));
						} else if (currentTag.equals(tagNames[22])) {	
							query
									.setActive(!Boolean.parseBoolean(p_content));
						} else if (currentTag.equals(tagNames[21])) {
							query.setTimeout(Integer.
									parseInt(p_content));								
						}
					}
				}
			}
		} catch (WDException exception) {
			exception.afficher();
		}
	}

	/**
	 * Processes a tag end
	 * 
	 * @param p_namespaceUri
	 *            namespace URI
	 * @param p_localName
	 *            tag name
	 * @param p_qName
	 *            tag qualified name
	 * @throws SAXException
	 *             if an error occurs during reading of file
	 * @see org.xml.sax.helpers.DefaultHandler#endElement
	 */
	@Override
	public void endElement(String p_namespaceUri, String p_localName,
			String p_qName) throws SAXException {
		try {
			if (p_localName.equals(tagNames[11])) {
				inRoot = false;
			} else if (p_localName.equals(tagNames[0])) {
				// end of connection description: stores the current connection
				inConnection = false;
				if (connection != null) {
					context.addConnection(connection);
					connection = null;
				}

			} else if (p_localName.equals(tagNames[9])) {
				// end of table description: stores it
				inTable = false;
				if (table != null) {
					context.addTable(table);
					table = null;
				}

			} else if (p_localName.equals(tagNames[17])) {
				// end of query description: adds the current query to the
				// table description
				inQuery = false;
				if (table != null) {
					( table).addField(query);
				}
				query = null;
			} else if (p_localName.equals(tagNames[12])) {
				inItem = false;
			}else if (p_localName.equals(tagNames[14])) {
				inParameter = false;
				name = "";
			}
		} catch (WDException exception) {
			exception.afficher();
		}
	}

	/**
	 * Processes tags start
	 * 
	 * @param p_namespaceUri
	 *            namespace URI
	 * @param p_localName
	 *            tag name
	 * @param p_qName
	 *            tag qualified name
	 * @param p_attributes
	 *            tag attributes
	 * @throws SAXException
	 *             if an error occurs during reading of file
	 */
	@Override
	public void startElement(String p_namespaceUri, String p_localName,
			String p_qName, Attributes p_attributes) throws SAXException {
		try {
			if (!inRoot) {
				// Tag racine
				if (p_localName.equals(tagNames[11])) {
					inRoot = true;

					String version = p_attributes.getValue(tagNames[13]);
					if (version != null) {
						this.version = ValueConverter.parseIntValue(version);
					}

					String lastTable = p_attributes
							.getValue(tagNames[1]);
					if (lastTable != null) {
						context.setLabel(lastTable);
					}
				}

			} else if (!inConnection && !inQuery) {
				if (p_localName.equals(tagNames[0])) {
					if (connection == null) {
						connection = new WDHF_Connexion(p_attributes
								.getValue(tagNames[3]), Integer
								.parseInt(p_attributes
										.getValue(tagNames[16])));
					}
					inConnection = true;
				} else if (p_localName.equals(tagNames[9])) {
					inTable = true;
					if (table == null) {
						table = new CursorState(
								p_attributes.getValue(tagNames[3]));
						if (p_attributes
								.getValue(tagNames[15]) == null){
							table.setName("");	
						}else{
							table.setName(p_attributes
									.getValue(tagNames[15]));							
						}				
						table.appendPath(p_attributes
								.getValue(tagNames[6]));
						if (p_attributes
								.getValue(tagNames[7]) != null) {
							table
									.setEnabled((p_attributes
											.getValue(tagNames[7])
											.equals("")));
						}
						if (p_attributes
								.getValue(tagNames[5]) != null) {
							table.setTableName(p_attributes
									.getValue(tagNames[5]));
						}
					}
				} else if (p_localName.equals(tagNames[17])) {
					inQuery = true;
					if (query == null) {
						query = new ColumnInfo(p_attributes
								.getValue(tagNames[3]));
					}
				}
			} else { // Inside a connection or a query
				currentTag = p_localName;
				if (inQuery) {
					if (p_localName.equals(tagNames[2])) {
						String attributeValue = p_attributes
								.getValue(tagNames[8]);
						if (attributeValue.equals("")) {
							query.setText(p_attributes.getValue(
									tagNames[10]));
							query
									.setOptional((p_attributes.getValue(
											tagNames[4])).equals(""));
						} else {
							query.setReferenced(true);
						}
					}else  if (p_localName.equals(tagNames[12])) {
						inItem = true;
					}else  if (p_localName.equals(tagNames[14])) {
						inParameter = true;
						
						if(name.equals("")){
							name = p_attributes.getValue(tagNames[3]);
						}
					}
				}
			}
		} catch (WDException exception) {
			exception.afficher();
		}
	}
}
