package model;

/**
 * Holder for a module id changed.
 */
public final class ModuleChangedEvent {
    public final int getModuleId() {
        return this.moduleId;
    }
    /**
     * Unlike the other holders this field is not final. ContentPagePresenter posts this event on
     * profile change.
     */
    public int moduleId;

   public ModuleChangedEvent(int moduleId) {
      this.moduleId = moduleId;
   }
}
