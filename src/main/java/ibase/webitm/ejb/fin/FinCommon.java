package ibase.webitm.ejb.fin;

/**
 * Shared finance helpers. The beans here only create it.
 */
public class FinCommon
{
}
