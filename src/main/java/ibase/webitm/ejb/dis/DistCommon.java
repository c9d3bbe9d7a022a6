package ibase.webitm.ejb.dis;

/**
 * Shared distribution helpers. The beans here only create it.
 */
public class DistCommon
{
}
