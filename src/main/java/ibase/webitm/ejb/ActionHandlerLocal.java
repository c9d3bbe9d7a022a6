package ibase.webitm.ejb;

/**
 * Base local EJB view of every action handler bean.
 */
public interface ActionHandlerLocal
{
}
