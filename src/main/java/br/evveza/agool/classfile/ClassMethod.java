package br.evveza.agool.classfile;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Essa classe representa um metodo. Seus metodos fornecem a
 * escrita de instrucoes e estruturas de uma forma que a leitura
 * do codigo seja intuitiva. Essa classe serve de forma objetiva
 * como um assembler, todos instrucoes tem seus respectivos opcodes
 * descritos no metodo desta classe de mesmo nome.
 *
 */
public class ClassMethod  {

  ConstantPool constants; // A pool de constants que guarda as referencias
  int access;  // Flag de acesso.
  int type;    // Descritor do metodo.
  int name;    // Nome do metodo.
  int stackSize=10, localSize=30; // Constantes que guardam o tamanho da pilha e de variaveis locais
  int codeSize=0; // Tamanho do byte code.
  /**
   * The buffer size is fixed. Emitting past its end throws ArrayIndexOutOfBoundsException, and
   * nothing checks codeSize against it.
   */
  byte[] code = new byte[70000]; // Codigo das instrucoes.
  int[] excessoes = new int[0];  // Excessoes que podem ser lancadas
                                 // pelo metodo.

  ClassMethod(String descriptor, String name, ConstantPool cp) {
    constants = cp;
    type = constants.getUTF8(descriptor);
    this.name = cp.getUTF8(name);
    // Registers "Code" in the pool when the method is created, so the entry exists before write
    // asks for it again.
    cp.getUTF8("Code");
    // New methods are public until setAccess is called.
    this.access = 1;  // ACC_PUBLIC.
  }

  /**
   * Retorna uma referencia a constant pool utilizada para
   * manter atualizadas todos os elementos desta classe.
   *
   * @return uma referencia a constant pool.
   */
  public ConstantPool getConstantPool() { return constants; }

  /**
   * Configura flags que descrevem o nivel do familiaridade que este
   * metodo tem com a classe, ex: publico, privado, protegido,
   * sincronizado. Utilize os valores abaixo para cada um dos argumentos.
   *
   * @param isPublic true, para um metodo publico.
   * @param isPrivate true, para um metodo privado.
   * @param isProtected true, para um metodo de familia.
   * @param isStatic true, para um metodo compartilhado pela classe.
   * @param isFinal true, para um metodo com redefinicao bloqueada.
   * @param isSynchronized true, para um metodo com sincronizacao de
   *                           threads.
   */
  public void setAccess(boolean isPublic, boolean isPrivate,
      boolean isProtected, boolean isStatic, boolean isFinal,
      boolean isSynchronized)
  {
    // Clears earlier flags, including the public default.
    access = 0;
    // Public wins over private, which wins over protected, so at most one of the three bits is
    // set.
    if (isPublic)
      access |= 0x0001;
    else if (isPrivate)
      access |= 0x0002;
    else if (isProtected)
      access |= 0x0004;
    if (isStatic)
      access |= 0x0008;
    if (isFinal)
      access |= 0x0010;
    if (isSynchronized)
      access |= 0x0020;
  }

  /**
   * Este metodo adiciona uma lista de excessoes que podem ser lancadas no
   * escopo deste metodo. Para cada string desta lista de nomes, sera
   * adicionado um registro de excessao.
   *
   * @param excecoes nomes das classes de cada uma das excessoes.
   */
  public void setExcecoes(String[] excecoes)
  {
    // Replaces any earlier list. An empty array leaves no entries.
    excessoes = new int[excecoes.length];
    constants.getUTF8("Exceptions");
    for (int i=0; i<excessoes.length; i++)
      excessoes[i] = constants.getClass(excecoes[i]);
  }

  /**
   * Este metodo e usado para indicar metadados deste metodo, como o tamanho
   * da pilha e o numero de variaveis locais. Ambos os valores devem refletir
   * as variaveis criadas e o fluxo do programa.
   *
   * @param locais do numero das variaveis locais a ser usado neste metodo.
   * @param pilha do tamanho da pilha a ser usada em todas as operacoes no
   *              programa deste metodo.
   */
  public void setSize(int locais, int pilha)
  {
    // Without this call the defaults of 10 and 30 are written. write stores both as 16-bit values.
    localSize = locais;
    stackSize = pilha;
  }



  // Escreve o metodo com o atributo Code e, se houver, o atributo Exceptions.
  void write(DataOutputStream arquivo) throws IOException
  {
    arquivo.writeShort(access);
    arquivo.writeShort(name);
    arquivo.writeShort(type);
    // The Code attribute is written, plus Exceptions when exceptions were declared.
    arquivo.writeShort(excessoes.length > 0 ? 2 : 1); // O codigo e as excessoes declaradas.

    // Codigo.
    arquivo.writeShort(constants.getUTF8("Code"));
    // The 12 covers max_stack (2), max_locals (2), code_length (4), exception table count (2) and
    // attribute count (2). Example: 5 bytes of code gives 17.
    arquivo.writeInt(codeSize+12);  // Um atributo com o tamanho indicado.
    arquivo.writeShort(stackSize);
    arquivo.writeShort(localSize);
    arquivo.writeInt(codeSize);
    for (int j=0; j<codeSize; j++)
      arquivo.writeByte(code[j]);

    // Excessoes para este metodo, dispare nulo.
    arquivo.writeShort(0);

    // Atributos do metodo, nenhum.
    arquivo.writeShort(0);

    // Excessoes declaradas pelo metodo.
    if (excessoes.length > 0)
    {
      arquivo.writeShort(constants.getUTF8("Exceptions"));
      arquivo.writeInt(2 + 2*excessoes.length);
      arquivo.writeShort(excessoes.length);
      for (int j=0; j<excessoes.length; j++)
        arquivo.writeShort(excessoes[j]);
    }
  }

  /**
   * Only the low 8 bits of the argument are kept.
   */
  void addByte(int b) { code[codeSize++] = (byte)b; }
  /**
   * Writes the high byte first, as the class file format requires. Only the low 16 bits are kept.
   */
  void addShort(int b) { addByte(b >> 8); addByte(b&0xFF); }
  /**
   * Big-endian, as four bytes built from two shorts.
   */
  void addInt(int b) { addShort(b >> 16); addShort(b&0xFFFF); }

  /**
   * configura o endereco de um label para a posicao do
   * ponteiro de escrita das instrucoes. Cada label
   * armazena todos os saltos para si, e todos os saltos
   * pendentes sao atualizados.
   *
   * @param l a label a ter sua origem apontada.
   */
  public void setLabel(Label l)
  {
    // The address must be stored before patching, so later addLabel calls take the resolved path.
    // Pending entries are never cleared, so setting the same label again rewrites every earlier
    // jump.
    l.addr = codeSize; // Armazena o endereco certo da label
                            // atual primeiro.
    // Agora vamos atualizar todos os seus ponteiros.
    for (int i=0; i<l.nextFree; i++)
    {
      int unres = l.unresolvedPositions[i];
      // The stored value is an offset from the branch opcode, not from the operand. Plain branches
      // pass delta 1 because the operand starts one byte after the opcode. Example: goto at 20 has
      // its operand at 21; setting the label at 40 gives 40-21+1 = 19, which is 40-20.
      int addr  = codeSize-unres+l.delta[i];
      // The width must match the space reserved by addLabel: 4 bytes for tableswitch entries, 2
      // for ordinary branches. Bytes are written big-endian, like the rest of the class file.
      if (l.longAddress[i])
      {
        code[unres  ]=(byte)(addr >> 24);
        code[unres+1]=(byte)((addr >> 16)&0xFF);
        code[unres+2]=(byte)((addr >> 8)&0xFF);
        code[unres+3]=(byte)(addr&0xFF);
      }
      else
      {
        code[unres  ]=(byte)(addr >> 8);
        code[unres+1]=(byte)(addr&0xFF);
      }
    }
  }

  /**
   * Adiciona um endereco de label. Esse endereco pode ser
   * uma label não resolvida ou uma relacao entre o endereco
   * atual e uma label já resolvida.
   *
   * @param l a label a ser adicionada.
   * @param delta o diferencial a ser aplicado com o tamanho
   *        da label.
   * @param longAddr se um endereco longo deve ter 4 bytes,
   *        caso contrario, soh dois bytes ao ser utilizado
   *        para os saltos condicionais.
   */
  void addLabel(Label l, int delta, boolean longAddr)
    {
      // The label is already placed, so this is a backward jump. Here codeSize is the operand
      // position, so the formula matches setLabel. Example: label at 5, opcode at 20, operand at
      // 21 gives 5-21+1 = -16+1 = -15, which is 5-20.
      if (l.addr != -1) // curto circuito da label.
      {
        if (longAddr)
          addInt(l.addr-codeSize+delta);
        else
          addShort(l.addr-codeSize+delta);
        return;
      }

      // Se a label ainda não está resolvida
      // Adiciona o endereco para preenchimento posterior.
      l.addUnresolved(codeSize, delta, longAddr);
    // This only reserves space. The bytes stay as they are until setLabel patches them, so a label
    // that is never set leaves them unresolved.
    codeSize += (longAddr) ? 4 : 2;
    }

  /**
   * This form is for branches whose 2-byte operand directly follows the one-byte opcode.
   */
  void addLabel(Label l) { addLabel(l, 1, false); };

    void wideOp(int code, int i)
    {
        // Indexes below 255 use the one-byte form. 255 itself falls into the wide branch, which is
        // still valid but one byte longer.
        if (i < 255)
        {
        addByte(code);
        addByte(i);
      }
        else // Wide
        {
      // This is the wide prefix. It is followed by the real opcode and a two-byte index.
      addByte(196);
      addByte(code);
      addShort(i);
        }
    }



 // ==== Opcodes ==============================

 // Load
 public void op_aaload      () { addByte( 50); }

 // Store
 public void op_aastore     () { addByte( 83); }

 // Constantes
 public void op_aconst_null() { addByte(  1); }


 // Load
 public void op_aload_0    () { addByte( 42); }
 public void op_aload_1    () { addByte( 43); }
 public void op_aload_2    () { addByte( 44); }
 public void op_aload_3    () { addByte( 45); }
 public void op_aload      (int index) { wideOp(25, index); }

 public void op_anewarray  (int index)  { addByte(189); addShort(index); }
 public void op_anewarray  (String cls) { op_anewarray(constants.getClass(cls)); }

 // Retorno de metodos complexos, nao planos.
 public void op_areturn    () { addByte(176); }

 // Tamanho de um array.
 public void op_arraylength() { addByte(190); }

 // Store
 public void op_astore_0   () { addByte( 75); }
 public void op_astore_1   () { addByte( 76); }
 public void op_astore_2   () { addByte( 77); }
 public void op_astore_3   () { addByte( 78); }
 public void op_astore     (int index) { wideOp( 58, index); }

 // Lancamento de exceções.
 public void op_athrow     () { addByte(191); }

 // Load
 public void op_baload     ()  { addByte( 51); }

 // Store
 public void op_bastore     () { addByte( 84); }


 // Empilha uma constante byte.
 public void op_bipush(int constant)
 {
   // The constant goes out as its low 8 bits.
   addByte(16); addByte(constant);
 }

 // Load
 public void op_caload      () { addByte( 52); }


 // Store
 public void op_castore     () { addByte( 85); }

 // Forca a conversao do tipo do topo da pilha
 // para algum tipo arbritario.
 public void op_checkcast   (int index      ) { addByte(192); addShort(index);              }
  public void op_checkcast   (String className) { op_checkcast( constants.getClass(className) ); }

  // Conversoes de double para float, int ou long.
  public void op_d2f() { addByte(144); }
  public void op_d2i() { addByte(142); }
  public void op_d2l() { addByte(143); }


  // Adicao de dois numeros double
  public void op_dadd() { addByte( 99); }

  // Load
  public void op_daload() { addByte(49); }

  // Store
  public void op_dastore() { addByte( 82); }

  // Comparacao
  public void op_dcmpg() { addByte(152); }
  public void op_dcmpl() { addByte(151); }

 // Constantes.
 public void op_dconst_0() { addByte(14); }
 public void op_dconst_1() { addByte(15); }

 // div
 public void op_ddiv() { addByte(111); }

 // Load
 public void op_dload_0 () { addByte( 38); }
 public void op_dload_1 () { addByte( 39); }
 public void op_dload_2 () { addByte( 40); }
 public void op_dload_3 () { addByte( 41); }
 public void op_dload   (int index) { wideOp( 24, index); }

 // Multiplicacao
 public void op_dmul() { addByte(107); }

 // negação
 public void op_dneg() { addByte(119); }

 // Resto
 public void op_drem() { addByte(115); }

 public void op_dreturn() { addByte(175); }

 // Store
  public void op_dstore_0() { addByte( 71); }
  public void op_dstore_1() { addByte( 72); }
  public void op_dstore_2() { addByte( 73); }
  public void op_dstore_3() { addByte( 74); }
  public void op_dstore(int index) { wideOp( 57, index); }

  // Subtracao de doubles
  public void op_dsub() { addByte(103); }

 // Copia os topmost 2 elementos
 public void op_dup2()  { addByte( 92); }
 public void op_dup2_x1()  { addByte( 93); }
 public void op_dup2_x2()  { addByte( 94); }

 // Copia o topmost elemento.
 public void op_dup()    { addByte( 89); }
 public void op_dup_x1() { addByte( 90); }
 public void op_dup_x2() { addByte( 91); }



  // Conversoes de float para double, int ou long.
  public void op_f2d() { addByte(141); }
  public void op_f2i() { addByte(139); }
  public void op_f2l() { addByte(140); }


 // Adicao de dois numeros float
 public void op_fadd() { addByte( 98); }

 // Load
 public void op_faload() { addByte( 48); }

 // Store
 public void op_fastore() { addByte( 81); }

 // Comparacao
  public void op_fcmpg() { addByte(150); }
  public void op_fcmpl() { addByte(149); }

 // Constantes.
  public void op_fconst_0()  { addByte( 11); }
  public void op_fconst_1()  { addByte( 12); }
  public void op_fconst_2()  { addByte( 13); }


 // div
 public void op_fdiv() { addByte(110); }

 // Load
 public void op_fload_0 () { addByte( 34); }
 public void op_fload_1 () { addByte( 35); }
 public void op_fload_2 () { addByte( 36); }
 public void op_fload_3 () { addByte( 37); }
 public void op_fload   (int index) { wideOp( 23, index); }


  // Multiplicacao
  public void op_fmul() { addByte(106); }

  // negação
  public void op_fneg() { addByte(118); }

  // Resto
  public void op_frem() { addByte(114); }

  public void op_freturn() { addByte(174); }

 // Store
 public void op_fstore_0() { addByte( 67); }
  public void op_fstore_1() { addByte( 68); }
  public void op_fstore_2() { addByte( 69); }
  public void op_fstore_3() { addByte( 70); }
  public void op_fstore(int index) { wideOp( 56, index); }

 // Subtracao de floats
  public void op_fsub() { addByte(102); }

  // Le um campo armazenado.
  public void op_getfield(int index) { addByte(180); addShort(index); }
  public void op_getfield(String cls, String name, String type)
  {
    op_getfield(constants.getField(cls, name, type));
  }

  public void op_getstatic(int index) { addByte(178); addShort(index); }
  public void op_getstatic(String cls, String name, String type)
  {
    op_getstatic(constants.getField(cls, name, type));
  }

  // Desvio incondicional.
  public void op_goto(Label l) { addByte( 167); addLabel(l); }


 // Conversoes de int em outros tipos.
 public void op_i2b() { addByte( 145); }
 public void op_i2c() { addByte( 146); }
 public void op_i2d() { addByte( 135); }
  public void op_i2f() { addByte(134); }
  public void op_i2l() { addByte(133); }
  public void op_i2s() { addByte(147); }

  // Adicao de dois numeros inteiros.
 public void op_iadd() { addByte( 96); }

 // Load
 public void op_iaload() { addByte( 46); }

 // operador AND
 public void op_iand() { addByte(126); }

 // Store
 public void op_iastore() { addByte( 79); }


 // Constantes.
 public void op_iconst_0() { addByte( 3); }
 public void op_iconst_1() { addByte( 4); }
 public void op_iconst_2() { addByte( 5); }
 public void op_iconst_3() { addByte( 6); }
 public void op_iconst_4() { addByte( 7); }
 public void op_iconst_5() { addByte( 8); }
  public void op_iconst_m1() { addByte( 2); }

 // div
 public void op_idiv() { addByte(108); }

 public void op_if_acmpeq(Label l) { addByte(165); addLabel(l); }
 public void op_if_acmpne(Label l) { addByte(166); addLabel(l); }
  public void op_ifeq(Label l) { addByte(153); addLabel(l); }
 public void op_ifge(Label l) { addByte(156); addLabel(l); }
 public void op_ifgt(Label l) { addByte(157); addLabel(l); }
 public void op_if_icmpeq(Label l) { addByte(159); addLabel(l); }
 public void op_if_icmpge(Label l) { addByte(162); addLabel(l); }
 public void op_if_icmpgt(Label l) { addByte(163); addLabel(l); }
 public void op_if_icmple(Label l) { addByte(164); addLabel(l); }
 public void op_if_icmplt(Label l) { addByte(161); addLabel(l); }
 public void op_if_icmpne(Label l) { addByte(160); addLabel(l); }
  public void op_ifle(Label l) { addByte(158); addLabel(l); }
   public void op_iflt(Label l) { addByte(155); addLabel(l); }
  public void op_ifne(Label l) { addByte(154); addLabel(l); }
 public void op_ifnonnull(Label l) { addByte(199); addLabel(l); }
 public void op_ifnull(Label l) { addByte(198); addLabel(l); }


 // Auto incremento de valores int.
 public void op_iinc(int index, int constant)
 {
   // Wide is used when the index is above 255 or the constant does not fit a signed byte. Otherwise
   // both go out as single bytes, keeping only their low 8 bits.
   if (index > 255 || constant > 127 || constant < -128)
   {
     // Use wide.
     addByte(196); addByte(132); addShort(index); addShort(constant);
   }
   else
   {
     addByte(132); addByte(index); addByte(constant);
   }
 }


 // Load
 public void op_iload_0 () { addByte( 26); }
 public void op_iload_1 () { addByte( 27); }
 public void op_iload_2 () { addByte( 28); }
 public void op_iload_3 () { addByte( 29); }
 public void op_iload  (int index) { wideOp( 21, index); }

 // Multiplicacao
 public void op_imul() { addByte(104); }

 // negação
 public void op_ineg() { addByte(116); }


 public void op_instanceof  (int index      ) { addByte(193); addShort(index);                        }
  public void op_instanceof  (String className) { op_instanceof( constants.getClass(className) ); }


  // Solicita uma implementação para uma interface específica.
  public void op_invokeinterface(int index, int nargs) {
    // invokeinterface carries a count byte and then a zero byte, making 5 bytes in total.
    addByte(185);
    addShort(index);
    addByte(nargs);
    addByte(0);
  }


  public void op_invokeinterface(String clazz, String name,
                                 String sig, int nargs) {
    // Same encoding as the index overload, with the pool entry looked up by name.
    addByte(185);
    addShort(constants.getInterfaceMethod(clazz,name,sig));
    addByte(nargs);
    addByte(0);
  }

  public void op_invokespecial  (int index){ addByte(183); addShort(index); }
  public void op_invokespecial  (String clazz, String name, String sig)
  {
    addByte(183);
    addShort(constants.getMethod(clazz, name, sig));
  }

  public void op_invokestatic  (int index){ addByte(184); addShort(index); }

  public void op_invokestatic  (String clazz, String name, String sig)
  {
    addByte(184);
    addShort(constants.getMethod(clazz, name, sig));
  }

  public void op_invokevirtual  (int index){ addByte(182); addShort(index); }
  public void op_invokevirtual  (String clazz, String name, String sig)
  {
    addByte(182);
    addShort(constants.getMethod(clazz, name, sig));
  }

 public void op_ior() { addByte(128); }

 // Resto
 public void op_irem() { addByte(112); }

 public void op_ireturn() { addByte(172); }

  // Deslocamentos.
  public void op_ishl() { addByte(120); }
  public void op_ishr() { addByte(122); }


 // Store
 public void op_istore_0 () { addByte( 59); }
 public void op_istore_1 () { addByte( 60); }
 public void op_istore_2 () { addByte( 61); }
 public void op_istore_3 () { addByte( 62); }
 public void op_istore(int index) { wideOp( 54, index); }

 // Subtracao de ints.
  public void op_isub() { addByte(100); }

  // Deslocamento logico para a direita.
  public void op_iushr() { addByte(124); }

  // operador XOR
  public void op_ixor() { addByte(130); }

  // Subrotina. Retornável.
  public void op_jsr (Label l) { addByte(168); addLabel(l); }

  // Conversões para tipos int, float ou double.
  public void op_l2d() { addByte(138); }
  public void op_l2f() { addByte(137); }
  public void op_l2i() { addByte(136); }

  // Adicao de dois numeros long
  public void op_ladd() { addByte( 97); }

  // Load
  public void op_laload() { addByte( 47); }

  // AND
  public void op_land() { addByte(127); }

  // Store
  public void op_lastore() { addByte( 80); }

  // Compara dois numeros longs e gera 1, 0 ou -1
  public void op_lcmp() { addByte(148); }

 // Constantes.
 public void op_lconst_0 () { addByte( 9); }
  public void op_lconst_1 () { addByte( 10); }

  // Carga de uma constante long ou double.
  public void op_ldc2_w(int index) { addByte( 20); addShort(index); }

  // Carga de uma constante generica.
  public void op_ldc(int index)
  {
    // Indexes up to 255 fit ldc's one-byte operand. Larger ones need ldc_w with two bytes.
    if (index <= 255)
    {
      addByte(18);
      addByte(index);
    }
    else
    {
      // ldc_w: same load, with a 16-bit pool index.
      addByte(19);
      addShort(index);
    }
  }

  // Divisao
  public void op_ldiv() { addByte(109);  }

  // Load
  public void op_lload_0 () { addByte( 30); }
  public void op_lload_1 () { addByte( 31); }
  public void op_lload_2 () { addByte( 32); }
  public void op_lload_3 () { addByte( 33); }
  public void op_lload (int index) { wideOp( 22, index); }

  // Multiplicacao
  public void op_lmul() { addByte(105); }

  // negação
  public void op_lneg() { addByte(117); }

  // OR
  public void op_lor() { addByte(129); }

  // resto
  public void op_lrem() { addByte(113); }

  public void op_lreturn() { addByte(173); }

  // Deslocamentos.
  public void op_lshl() { addByte(121); }
  public void op_lshr() { addByte(123); }

  // Store
  public void op_lstore_0 () { addByte( 63); }
  public void op_lstore_1 () { addByte( 64); }
  public void op_lstore_2 () { addByte( 65); }
  public void op_lstore_3 () { addByte( 66); }
  public void op_lstore (int index) { wideOp( 55, index); }

  // subtracao
  public void op_lsub() { addByte(101); }

  // Deslocamento logico para a direita.
  public void op_lushr() { addByte(125); }

  // XOR
  public void op_lxor() { addByte(131); }


 // === Monitores para blocos sincronizados ============================

 /**
  * Entra no monitor de um objeto para sincronizacao
  * com esta thread.
  *
  */
 public void op_monitorenter() { addByte(194); }
 public void op_monitorexit()  { addByte(195); }


 // === Multi-dimensional array ========================================
 public void op_multianewarray(int index, int dims)
 { addByte(197); addShort(index); addByte(dims); }
 public void op_multianewarray(String cls, int dims)
 { op_multianewarray(constants.getClass(cls), dims); }


 // === For new class and arrays =======================================
 public void op_new(int index)         { addByte(187); addShort(index); }
 public void op_new(String cls)        { op_new(constants.getClass(cls)); }

  /**
   * atype is a single byte naming the primitive element type.
   */
  public void op_newarray(int atype)     { addByte(188);  addByte(atype); }

  // Nenhuma operacao.
  public void op_nop() { addByte(  0); }

  // Remove os 2 elementos do topo da pilha.
  public void op_pop2() { addByte( 88); }

  // Remove o topo da pilha.
  public void op_pop() { addByte( 87); }

  // Escreve em um campo.
  public void op_putfield(int index) { addByte(181); addShort(index); }
  public void op_putfield(String cls, String name, String type)
  {
    op_putfield(constants.getField(cls, name, type));
  }

  public void op_putstatic(int index) { addByte(179); addShort(index); }
  public void op_putstatic(String cls, String name, String type)
  {
    op_putstatic(constants.getField(cls, name, type));
  }

 public void op_ret(int index)  { wideOp(169, index); }
 public void op_return() { addByte(177); }

  // Load
  public void op_saload() { addByte( 53); }

  // Store
  public void op_sastore() { addByte( 86); }

  // Push de um short.
  public void op_sipush(int constant) { addByte(17); addShort(constant); }

  // Inverte a ordem dos dois elementos.
  public void op_swap() { addByte( 95); }

  // Opcode especial.
  public void op_tableswitch(Label def, int low, int high, Label labels[])
  {
    // Padding and every offset in this instruction are computed from the opcode's position.
    int opcodePos = codeSize; // Inicio do codigo.
    addByte(170); // op

    // operadores pares/aligned.
    while (codeSize%4!=0) { addByte(0); }

    // The delta is the distance from the opcode to this operand, so setLabel yields target minus
    // opcode position. Example: opcode at 10, padding up to 12, label set at 40 gives 40-12+2 = 30
    // = 40-10. Each later entry gets its own larger delta.
    addLabel(def, codeSize-opcodePos, true);
    // After low and high, one 4-byte offset follows per label in order. The format expects
    // high-low+1 of them, and that count is not checked here.
    addInt(low);
    addInt(high);
    // Agora todas as saidas em ordem.
    for (int i=0; i<labels.length; i++)
      addLabel(labels[i], codeSize-opcodePos, true);

  }
}
