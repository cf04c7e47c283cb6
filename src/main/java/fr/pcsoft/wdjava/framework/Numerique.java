package fr.pcsoft.wdjava.framework;

/** Marque les types numeriques (entiers, reels, monetaire). */
public interface Numerique
{
}
