/*
 * Accepts file names that match a wildcard pattern, converted once to a regex by
 * StringUtils.globToRegex and matched case-insensitively against the whole name, ignoring the
 * directory.
 */
package fr.pcsoft.wdjava.framework.codepage;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class RegexFilenameFilter implements FilenameFilter {
   String  prefix = "";

   Pattern pattern;

   public RegexFilenameFilter(String regex) {
      pattern = Pattern.compile(StringUtils.globToRegex(regex,true),Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
   }

   @Override
   public boolean accept(File dir,String name) {
      return pattern.matcher(name).matches();
   }
}
