/*
 * Maps seven date and time property constants to the codes 1 to 7 (year through millisecond),
 * indexed by each constant's ordinal; every other constant keeps the default 0.
 */
package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.EWDPropriete;

 class PropertyOrdinalMap {
  
      /**
       * Sized to the enum's value count, so any constant's ordinal is a valid index.
       */
      static final int ordinals[] = new int[EWDPropriete.values().length];
  
      static {
          // A NoSuchFieldError for an absent constant is swallowed, leaving its slot at 0 while
          // the other assignments still run.
          try {
              ordinals[EWDPropriete.PROP_ANNEE.ordinal()] = 1;
          } catch (NoSuchFieldError ex) { }
          try {
              ordinals[EWDPropriete.PROP_MOIS.ordinal()] = 2;
          } catch (NoSuchFieldError ex) { }
          try {
              ordinals[EWDPropriete.PROP_JOUR.ordinal()] = 3;
          } catch (NoSuchFieldError ex) { }
          try {
              ordinals[EWDPropriete.PROP_HEURE.ordinal()] = 4;
          } catch (NoSuchFieldError ex) { }
          try {
              ordinals[EWDPropriete.PROP_MINUTE.ordinal()] = 5;
          } catch (NoSuchFieldError ex) { }
          try {
              ordinals[EWDPropriete.PROP_SECONDE.ordinal()] = 6;
          } catch (NoSuchFieldError ex) { }
          try {
              ordinals[EWDPropriete.PROP_MILLISECONDE.ordinal()] = 7;
          } catch (NoSuchFieldError ex) { }
      }
  }
