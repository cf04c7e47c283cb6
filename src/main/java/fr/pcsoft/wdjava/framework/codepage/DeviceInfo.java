package fr.pcsoft.wdjava.framework.codepage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import fr.pcsoft.android.AndroidVersion;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.io.File;
import java.lang.reflect.Field;

public class DeviceInfo {

	private static final String[] encodedStrings = { decode(toDecodeBuffer("")),
			decode(toDecodeBuffer("")), decode(toDecodeBuffer("")), decode(toDecodeBuffer("")),
			decode(toDecodeBuffer("")),
			decode(toDecodeBuffer("")), decode(toDecodeBuffer("")), decode(toDecodeBuffer("")),
			decode(toDecodeBuffer("")), decode(toDecodeBuffer("")), decode(toDecodeBuffer("")),
			decode(toDecodeBuffer("")), decode(toDecodeBuffer("")), decode(toDecodeBuffer("")),
			decode(toDecodeBuffer("")),
			decode(toDecodeBuffer("")),
			decode(toDecodeBuffer("")),
			decode(toDecodeBuffer("")), decode(toDecodeBuffer("")) };

	/**
	 * Retourne l'état du stockage externe.<br>
	 * Retourne 1 ou 2 selon l'état reconnu, 0 sinon.
	 * 
	 * @return l'état du stockage
	 */
	public static final int getStorageState() {
		int vnEtat = 2;
		String vStatutStockage = Environment.getExternalStorageState();
		if (encodedStrings[2].equals(vStatutStockage)) {
			vnEtat = 1;
		} else if (!encodedStrings[3].equals(vStatutStockage)) {
			vnEtat = 0;
		}
		return vnEtat;
	}

	public static final long getStorageSize(int pnFlag) {
		long vnSize = 0;
		File vDir = getExternalStorageDir();
		if (vDir != null && vDir.exists()) {
			StatFs vStatFs = new StatFs(vDir.getPath());
			if (vStatFs != null) {
				if (pnFlag == 4) {
					// Calcul de la taille totale
					vnSize = (long) vStatFs.getBlockCount()
							* vStatFs.getBlockSize();
				} else {
					vnSize = (long) vStatFs.getAvailableBlocks()
							* vStatFs.getBlockSize();
				}
			}
		}
		return vnSize;
	}

	/**
	 * Permet d'afficher un message dans les fichier de traces.
	 * 
	 * @param pTexte
	 *            le message à logger.
	 * @param pnPrio
	 *            la priorité du message, de {@link Log#VERBOSE} à
	 *            {@link Log#ERROR}.
	 */
	public static final void log(String pTexte, int pnPrio) {
		if (pTexte == null) {
			pTexte = "";
		}

		switch (pnPrio) {
		case android.util.Log.ASSERT:
		default:
			// Priorité non gérée : trace de diagnostic puis envoi en verbose
			DebugLog.log(encodedStrings[1]);
		case android.util.Log.VERBOSE:
			Log.v("", pTexte);
			break;
		case android.util.Log.DEBUG:
			Log.d("", pTexte);
			break;
		case android.util.Log.INFO:
			Log.i("", pTexte);
			break;
		case android.util.Log.WARN:
			Log.w("", pTexte);
			break;
		case android.util.Log.ERROR:
			Log.e("", pTexte);
			break;
		}
	}

	/**
	 * Teste si le logiciel s'exécute sur l'un des terminaux suivant:
	 * <ul>
	 * <li>{@link DeviceType#ARCHOS_101_IT}</li>
	 * <li>{@link DeviceType#KINDLE_FIRE}</li>
	 * <li>{@link DeviceType#GALAXY_SII}</li>
	 * </ul>
	 * 
	 * @param pnDevice
	 *            le type de terminal.
	 * @return true si le logiciel s'exécute bien sur le terminal paramétré.
	 */
	public static final boolean matchesDevice(DeviceType pnDevice) {
		boolean vbTest = false;
		switch (pnDevice) {
		case ARCHOS_101_IT:
			vbTest = getDeviceName().equals(encodedStrings[6]);
			break;
		case KINDLE_FIRE:
			vbTest = Build.MODEL.equals(encodedStrings[7]);
			break;
		case GALAXY_SII:
			vbTest = Build.MODEL.equals(encodedStrings[8]);
			break;
		default:
			vbTest = false;
			break;
		}
		return vbTest;
	}

	/**
	 * Retourne le répertoire principal du stockage externe du périphérique.
	 * 
	 * @return le répertoire du stockage externe.
	 */
	public static final File getExternalStorageDir() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Retourne la date de la version de l'application.
	 * <ul>
	 * <li>Si Android 2.3 (ou supérieur)</li>
	 * Cette méthode lit la valeur d'un champ de {@code PackageInfo} par
	 * réflexion.
	 * 
	 * <li>Sinon</li>
	 * Cette méthode retourne la date de dernière modification du fichier APK.
	 * </ul>
	 * @return la date dans un long contenant le temps en milliseconde écoulée
	 *         depuis le 1 janvier 1970 00h00m00s, 0 en cas d'erreur.
	 */
	public static final long getAppTimestamp() {
		long vnTime = 0;
		final Context ctx = ActiviteHolder.getCurrentActivity();
		try {
			if (WDProjet.getInstance().isVersionCompatible(AndroidVersion.GINGERBREAD.getNumero())) {
				// Version d'android GB et supérieur
				PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
				final Field field = PackageInfo.class.getField(encodedStrings[17]);
				vnTime = field.getLong(packageInfo);
			} else {
				final ApplicationInfo appInfo = ctx.getPackageManager()
						.getApplicationInfo(ctx.getPackageName(), 0);
				final File apk = new File(appInfo.sourceDir);
				try {
					if (apk.exists()) {
						vnTime = apk.lastModified();
					}
				} catch (Exception e) {
					throw e;
				}
			}
		} catch (Exception e) {
			DebugLog.reportException(encodedStrings[16], e);
		}
		return vnTime;
	}

	public static final File getDatabaseFile() {
		String vsSuffix = encodedStrings[0];
		Context vActivity = ActiviteHolder.getCurrentActivity();
		String vsPath = vActivity.getDatabasePath(vsSuffix).getPath();
		// Retire le nom de base du chemin pour ne garder que le dossier
		vsPath = FileUtils.normalizePath(StringUtils.replace(vsPath, vsSuffix, ""));
		
		File vDbFoler = new File(vsPath);
		return vDbFoler;
	}

	public static final File getFilesDir2() {
		File vDir;
		Context vCtx = ActiviteHolder.getCurrentActivity();
		vDir = vCtx.getFilesDir();
		if (vDir == null) {
			DebugLog.log(encodedStrings[4]);
			vDir = getExternalStorageDir();
		}
		
		if (vDir == null) {
			vDir = null;
		}
		return vDir;
	}
	
	public static final String getDeviceName() {
		StringBuffer vsName = new StringBuffer();
		vsName.append(Build.BRAND).append("")
				.append(Build.PRODUCT).append("")
				.append(Build.DEVICE);
		return vsName.toString();
	}

	public static final int getSdkVersion() {
		return ValueConverter.parseIntValue(Build.VERSION.SDK);
	}

	public static final boolean isLibraryPresent() {
		boolean vbResult = false;
		try {
			Class.forName(encodedStrings[18]);
			vbResult = true;
		} catch (ClassNotFoundException e) {
			// La classe n'est pas disponible.
		}
		return vbResult;
	}

	public static final String getAndroidCodename() {
		String vsCodename = "";
		switch (getSdkVersion()) {
		case Build.VERSION_CODES.CUPCAKE:
			vsCodename = encodedStrings[12];
			break;
		case Build.VERSION_CODES.DONUT:
			vsCodename = encodedStrings[14];
			break;
		case Build.VERSION_CODES.ECLAIR:
		case Build.VERSION_CODES.ECLAIR_0_1:
		case Build.VERSION_CODES.ECLAIR_MR1:
			vsCodename = encodedStrings[9];
			break;
		case Build.VERSION_CODES.FROYO:
			vsCodename = encodedStrings[13];
			break;
		case Build.VERSION_CODES.GINGERBREAD:
		case Build.VERSION_CODES.GINGERBREAD_MR1:
			vsCodename = encodedStrings[10];
			break;
		case Build.VERSION_CODES.HONEYCOMB:
		case Build.VERSION_CODES.HONEYCOMB_MR1:
		case Build.VERSION_CODES.HONEYCOMB_MR2:
			vsCodename = encodedStrings[15];
			break;
		case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
			vsCodename = encodedStrings[11];
			break;
		}
		return vsCodename;
	}

	public static final String getDeviceId() {
		final TelephonyManager tm = (TelephonyManager) ActiviteHolder
				.getCurrentActivity().getSystemService(
						encodedStrings[5]);
		return tm == null ? "" : tm.getDeviceId();
	}

	/**
	 * Permet d'obtenir la version de l'OS.
	 * 
	 * @return le code de la version de l'OS.
	 */
	public static final String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	private static String decode(char[] encoded)
	{
		int nSize = encoded.length;
		int offset;
		char value;
		for ( int i = 0 ; nSize > i ; i++)
		{
			value = encoded[i];
			switch ( i%5 )
			{
				case 0 : offset = 94; break;
				case 1 : offset = 67; break;
				case 2 : offset = 44; break;
				case 3 : offset = 41; break;
				default: offset = 4;
			}
			encoded[i] = (char) (value ^ offset);
		}
		return new String(encoded).intern();
	}

	private static char[] toDecodeBuffer(String encoded)
	{
		char[] result = encoded.toCharArray();
		if (result.length < 2 && result.length > 0)
		{
			// Initialisation of a char array containing one element.
			result[0] ^= 4;
		}
		return result;
	}
}
