package ibase.webitm.ejb;

/**
 * Base local EJB view of every actionhandler bean.
 */
public interface ActionHandlerLocal
{
}
